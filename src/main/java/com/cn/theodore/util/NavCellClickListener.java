/*
 * Passes a click on a cell's inner button to the grid's item-click handling, using the cell's
 * position as both the position and the row id.
 */
package com.cn.theodore.util;

import android.view.View;
import android.widget.AdapterView;

// 点击格子: 交给格子的OnItemClickListener
class NavCellClickListener implements View.OnClickListener {
	private final AdapterView grid;
	private final View cell;
	private final int position;

	NavCellClickListener(AdapterView grid, View cell, int position) {
		this.grid = grid;
		this.cell = cell;
		this.position = position;
	}

	public void onClick(View v) {
		grid.performItemClick(cell, position, position);
	}
}

/*
 * Places the start and end handles of a text selection. The handle's row times the line height,
 * plus the top margin, gives the row's top in pixels. The start handle's rect sits above that
 * line, centred on positionX, and the end handle's rect sits below the glyphs, centred on endX.
 */
package com.bellaria.util;

import android.content.Context;
import android.graphics.Rect;

import cn.yuyan.android.activity.R;

public class SelectionHandle {

	private static int HANDLE_HALF_WIDTH;
	private static int HANDLE_HEIGHT;

	/* 显示像素位置 */
	public float positionX;
	public float endX;
	/* 开始or结束 */
	public boolean isStartHandle;
	/* 所在行数 */
	public int row;
	/* 所在列数 */
	public int column;
	
	/**
	 * The handle sizes are static, so every construction overwrites them for all instances.
	 */
	public SelectionHandle(Context context){
		HANDLE_HALF_WIDTH = (int) context.getResources().getDimension(R.dimen.dp_10);
		HANDLE_HEIGHT = (int) context.getResources().getDimension(R.dimen.dp_35);
	}

	public Rect getTopHandleRect(ReadSettings rs) {

		// For example, row 3 with a line height of 64 and a 24 px margin gives y = 216. The rect
		// then spans 216 - HANDLE_HEIGHT to 216.
		int y = row * rs.getLineHeight() + rs.topBottomMargin;
		return new Rect((int)(positionX - HANDLE_HALF_WIDTH), 
				  y - HANDLE_HEIGHT,
				  (int)(positionX + HANDLE_HALF_WIDTH), 
				  y );
	}

	/**
	 * End handle hangs below the row's glyphs and is centred on endX, not on positionX.
	 */
	public Rect getBottomHandleRect(ReadSettings rs) {
		int y = row * rs.getLineHeight() + rs.topBottomMargin + rs.getFontSize();
		return new Rect((int)(endX - HANDLE_HALF_WIDTH), 
				y , 
				(int)(endX + HANDLE_HALF_WIDTH),
				y + HANDLE_HEIGHT);
	}
	
	@Override
	public String toString() {
		return "row = "+row +" column = "+column+" lenght = "+endX;
	}
}

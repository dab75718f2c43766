package cn.dalbemex.android.view;

import android.view.View;

class DragLongClickListener implements View.OnLongClickListener {
	final DragGridView grid;

	DragLongClickListener(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public boolean onLongClick(View v) {
		// The drag starts through the handler; returning true consumes the long click.
		grid.mHandler.sendEmptyMessage(0);
		return true;
	}
}

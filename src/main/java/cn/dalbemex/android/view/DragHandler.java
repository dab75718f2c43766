package cn.dalbemex.android.view;

import android.os.Handler;
import android.os.Message;

/**
 * 长按后开始拖动
 */
class DragHandler extends Handler {
	final DragGridView grid;

	DragHandler(DragGridView grid) {
		this.grid = grid;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Starts at the point of the last ACTION_DOWN on the pressed cell.
			grid.startDragFromHandle(grid.x, grid.y, grid.itemView, grid.dragger);
			break;
		}
	}
}

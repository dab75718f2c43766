/*
 * An image view that the user can drag when it is attached through WindowManager, and that counts
 * a press which does not move as a click. Down records the start point, move shifts the window
 * position, and up decides whether it was a click.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 桌面悬浮按钮: 可以拖动位置, 不动的点按当作点击
 */
public class FloatView extends ImageView {
	private float downRawX, downRawY;
	private int startX, startY;
	private boolean moved;
	private int touchSlop;

	public FloatView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dragging works only with WindowManager.LayoutParams; in any other parent the view
		// behaves as a plain ImageView.
		if (!(getLayoutParams() instanceof WindowManager.LayoutParams)) {
			return super.onTouchEvent(event);
		}
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			// Raw screen coordinates and the starting window position are saved because view-local
			// coordinates shift as the view moves.
			startX = params.x;
			startY = params.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			// Once past the slop, moved stays true and small moves follow too. With a slop of 8,
			// dx 5 is ignored while dx 10 moves the view by 10.
			if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				moved = true;
				params.x = startX + (int) dx;
				params.y = startY + (int) dy;
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Any drag past the slop suppresses the click.
			if (!moved) {
				performClick();
			}
			break;
		}
		// Consuming every event keeps the following MOVE and UP events coming to this view.
		return true;
	}
}

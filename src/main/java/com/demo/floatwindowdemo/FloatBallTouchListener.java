/*
 * Moves the floating window with the finger and treats a short touch as a tap that opens
 * SlidingActivity. ACTION_DOWN records the raw finger point and the window's x and y. Each
 * ACTION_MOVE places the window at that start plus the finger's offset and applies it through
 * WindowManager. On ACTION_UP, if the finger moved less than TAP_SLOP pixels on both axes, the
 * activity starts in a new task, which a non-activity context requires.
 */
package com.demo.floatwindowdemo;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.slidingmenu.ui.SlidingActivity;

// 悬浮球: 拖动时跟着手指走, 轻点(移动不超过10像素)打开浏览器
class FloatBallTouchListener implements View.OnTouchListener {
	private static final int TAP_SLOP = 10;

	private final Context context;
	private final WindowManager windowManager;
	private final View floatView;
	private final WindowManager.LayoutParams params;
	private float downRawX, downRawY;
	private int downX, downY;

	FloatBallTouchListener(Context context, WindowManager windowManager, View floatView,
			WindowManager.LayoutParams params) {
		this.context = context;
		this.windowManager = windowManager;
		this.floatView = floatView;
		this.params = params;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			downX = params.x;
			downY = params.y;
			break;
		case MotionEvent.ACTION_MOVE:
			params.x = downX + (int) (event.getRawX() - downRawX);
			params.y = downY + (int) (event.getRawY() - downRawY);
			windowManager.updateViewLayout(floatView, params);
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getRawX() - downRawX) < TAP_SLOP
					&& Math.abs(event.getRawY() - downRawY) < TAP_SLOP) {
				Intent intent = new Intent(context, SlidingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			break;
		}
		return true;
	}
}

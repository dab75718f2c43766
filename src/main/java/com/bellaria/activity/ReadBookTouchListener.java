/*
 * Passes every touch event to the gesture detector. On finger up it records the scroll Y and posts
 * a stop check to scrollStopHandler. Returning false leaves the event for the scroll view.
 */
package com.bellaria.activity;

import android.view.MotionEvent;
import android.view.View;

class ReadBookTouchListener implements View.OnTouchListener {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookTouchListener(ReadBookActivity activity){
		this.activity = activity;
	}

	// 通过记录当前的触点位置与一定时间后的位置作比较来判断用户手指是否已经停止滑动
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:{
			activity.currentPosition = activity.scrollView.getScrollY();
            activity.scrollStopHandler.sendEmptyMessageDelayed(0,
                    200);// 0.2秒后判断触点位置
			break;
		}
		}
		return false;
	}
}

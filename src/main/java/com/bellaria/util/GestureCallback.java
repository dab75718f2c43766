package com.bellaria.util;

import android.view.MotionEvent;

/** 手势回调，滚动后抬起手指时额外回调一次onScroll（cancel为true）*/
public interface GestureCallback {
	
	public boolean onDown(MotionEvent ev);
	public void onLongPress(MotionEvent ev);
	
	/**
	 * 单击抬起时回调
	 */
	public boolean onSingleTap(MotionEvent ev);
	
	/**
	 * 滚动事件，第一次滚动时newAction为true，滚动后抬起手指时cancel为true
	 * @param ev 事件源
	 * @param newAction this scroll is the first scroll of a gesture
	 * @param cancel the finger was lifted after scrolling
	 * @param toLeft direct to left
	 */
	public boolean onScroll(MotionEvent ev, boolean newAction, boolean cancel, boolean toLeft, float distanceX, float distanceY);
}

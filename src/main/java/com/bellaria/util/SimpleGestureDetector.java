/*
 * Wraps a platform GestureDetector that is fed through onTouch. When a finger lifts after
 * scrolling, it sends the callback one extra onScroll with cancel set to true. The flags it shares
 * with GestureListenerAdapter are reset on each ACTION_DOWN.
 */
package com.bellaria.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 仿api手势单元，增加了滑动取消的处理
 */
public class SimpleGestureDetector {
	
	private final String tag = "ISimpleGesturDetector";
	GestureCallback callback;
	boolean scrolled;
	boolean firstScroll;
	boolean scrollLeft;
	private boolean pending;
	GestureDetector detector;

	public SimpleGestureDetector(){
		super();	
		detector = new GestureDetector(new GestureListenerAdapter(this));
	}
	
	public SimpleGestureDetector(GestureCallback callback){
		super();	
		detector = new GestureDetector(new GestureListenerAdapter(this));
		this.callback = callback;
	}
	
	/**
	 * 触屏器，业务类中应调用此方法接收触屏事件行为
	 */
	public boolean onTouch(MotionEvent ev) {
		// The detector sees the event first, so on ACTION_DOWN the flags are reset only after
		// onDown has been forwarded.
		boolean res = detector.onTouchEvent(ev);
		
		//针对滑动取消做处理
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			scrolled = false;
			firstScroll = true;
			pending = false;
			break;
		case MotionEvent.ACTION_UP:
			if(scrolled){
				// Both distances are zero, and the direction is the one from the last scroll.
				callback.onScroll(ev, false, true, scrollLeft, 0, 0);
			}
			break;
		}
		
		return res;
	}
}

/*
 * Receives GestureDetector callbacks for a SimpleGestureDetector and forwards them to its
 * GestureCallback. Along the way it records the scroll direction and first-scroll state in the
 * owner's fields.
 */
package com.bellaria.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListenerAdapter extends GestureDetector.SimpleOnGestureListener {
	final SimpleGestureDetector owner;

	GestureListenerAdapter(SimpleGestureDetector client) {
		this.owner = client;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return this.owner.callback.onDown(e);
	}
	
	@Override
	public void onLongPress(MotionEvent ev) {
		this.owner.callback.onLongPress(ev);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		// distanceX is the previous x minus the current x, so a positive value means the finger
		// moved left. For example, moving from 120 to 100 gives 20.
		if(distanceX > 0){
			owner.scrollLeft = true;
		}else{
			owner.scrollLeft = false;
		}
		// The owner sets firstScroll on ACTION_DOWN. Clearing it here marks only the first scroll
		// of a gesture as new, and setting scrolled makes the owner send the cancel call on
		// ACTION_UP.
		if(this.owner.firstScroll){
			this.owner.scrolled = true;
			this.owner.firstScroll = false;
			return this.owner.callback.onScroll(e2, true, false, owner.scrollLeft, distanceX, distanceY);
		}
		return this.owner.callback.onScroll(e2, false, false, owner.scrollLeft, distanceX, distanceY);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		return this.owner.callback.onSingleTap(ev);
	}
	
	
	/**
	 * Press feedback is not forwarded to the callback.
	 */
	@Override
	public void onShowPress(MotionEvent ev) {
	}

}

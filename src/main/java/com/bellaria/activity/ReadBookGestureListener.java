/*
 * Gesture handling for scroll reading mode. A long press switches to page mode and starts text
 * selection. Each scroll records the scroll view's Y and passes a direction to scrollPages. A
 * single tap shows the scroll speed popup during auto scroll, and otherwise toggles the menu.
 */
package com.bellaria.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bellaria.util.PopupType;

class ReadBookGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookGestureListener(ReadBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.i("EbookActivity","---onLongPress   "+e.getAction());
		if(activity.menuVisible){
			activity.toggleMenu();
		}
		activity.switchToPageMode();
		if(activity.selectionPopup == null){
			activity.showSelectionPopup();
		}
		activity.selectionPopup.startSelection(e);
		activity.refreshOnDismiss = true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		activity.currentPosition = activity.scrollView.getScrollY();
		// Moves under 5 pixels count as no direction. A positive distanceY (content moving up
		// under the finger) is forward; a negative one is back.
		if(Math.abs(distanceY) < 5){
			activity.scrollDirection = ScrollDirection.no;
			activity.scrollPages(activity.currentPosition, activity.scrollDirection);
			return true;
		}
		if(distanceY > 0){
			activity.scrollDirection = ScrollDirection.forword;
		}else if(distanceY < 0){
			activity.scrollDirection = ScrollDirection.back;
		}
		activity.scrollPages(activity.currentPosition, activity.scrollDirection);
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(activity.autoScrolling){
			activity.popupManager.showPopup(PopupType.scroll_vel);
		}else{
			float x = e.getX();
			float y= e.getY();
			// Same middle-third test as page mode. On a 1080x1920 screen, x must lie between 360
			// and 720 and y between 640 and 1280.
			if(x>activity.settings.screenWidth/3 && x<activity.settings.screenWidth/3*2 && y>activity.settings.screenHeight/3 && y<activity.settings.screenHeight/3*2){
				Log.i("EbookActivity", "中间区域");
				activity.toggleMenu();
			}else if(activity.menuVisible){
				activity.toggleMenu();
			}
		}
		return true;
	}
	
	
}

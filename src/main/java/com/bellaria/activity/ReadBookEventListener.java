/*
 * Routes page-mode gestures. While the selection popup shows, taps, scrolls and downs go to
 * selectionPopup. Otherwise a tap in the screen's middle third toggles the menu, other taps and
 * scrolls go to pageView, and a long press starts text selection.
 */
package com.bellaria.activity;

import android.util.Log;
import android.view.MotionEvent;

import com.bellaria.util.GestureCallback;

/**
 * 事件处理
 */
class ReadBookEventListener implements GestureCallback {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookEventListener(ReadBookActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onSingleTap(MotionEvent e){
		if (!activity.popupShowing) {
			float x = e.getX();
			float y = e.getY();
			// Uses the middle third on both axes with integer division. On a 1080x1920 screen, x
			// strictly between 360 and 720 and y strictly between 640 and 1280 counts as the
			// centre.
			if (x > activity.settings.screenWidth / 3 && x < activity.settings.screenWidth / 3 * 2
					&& y > activity.settings.screenHeight / 3 && y < activity.settings.screenHeight / 3 * 2) {
				Log.i("EbookActivity", "中间区域");
				activity.toggleMenu();
				return false;
			}
			if (activity.menuVisible) {
				activity.toggleMenu();
			}
			activity.pageView.clearSelection();
			activity.pageView.setTouchPoint(x, y);
			// The tap reaches pageView.handleTouch only when checkPageEdge accepts it; otherwise
			// the method returns false.
			if (activity.checkPageEdge(e))
				return activity.pageView.handleTouch(e);
		} else {
			return activity.selectionPopup.handleUp(e);
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e, boolean first, boolean horizontal,
			boolean side, float distanceX, float distanceY) {
		if (activity.menuVisible) {
			activity.toggleMenu();
		}
		if (activity.popupShowing)
			return activity.selectionPopup.handleScroll(e, first, horizontal,
					distanceX, distanceY);
		// Only the first scroll event of a gesture clears the selection and sets the edge touch
		// point.
		if (first) {
			activity.pageView.clearSelection();
			activity.pageView.setEdgeTouch(side, e.getY());
			activity.checkPageEdge(e);
		}
		return activity.pageView.handleScroll(e, first, horizontal);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (activity.menuVisible) {
			activity.toggleMenu();
		}
		// The popup is created lazily on the first long press, so startSelection always has a
		// target.
		if (activity.selectionPopup == null) {
			activity.showSelectionPopup();
		}
		activity.selectionPopup.startSelection(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (activity.popupShowing) {
			return activity.selectionPopup.handleDown(e);
		}
		return false;
	}
}

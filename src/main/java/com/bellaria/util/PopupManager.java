/*
 * Keeps at most one instance of each of the five reading popups and toggles them over a shared
 * anchor view. togglePopup builds a popup lazily on first use. It then either dismisses the popup
 * and drops the reference, so the next toggle builds a fresh one, or shows it with an offset
 * converted from dp. showPopup calls togglePopup only when the popup is absent or hidden, so it
 * never dismisses anything. The reading activity is passed as every listener the popups take.
 */
package com.bellaria.util;

import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

import com.bellaria.activity.ReadBookActivity;

public class PopupManager {

	private final String TAG = "PopviewManager";
	private ReadBookActivity activity;
	private View anchorView;
	private ScrollVelocityPopup scrollVelPopup;
	private HandlePopup handlePopup;
	private ThemePopup themePopup;
	private JumpPopup jumpPopup;
	private BookmarkPopup bookmarkPopup;

	public PopupManager(ReadBookActivity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
		
	}

	/**
	 * Returns the popup that was just shown or just dismissed. A dismissed popup's field is
	 * already null by the time it is returned.
	 */
	public PopupWindow togglePopup(PopupType popType) {
		
		PopupWindow pop = null;
		switch (popType) {
		case scroll_vel:
			if (scrollVelPopup == null) {
				scrollVelPopup = new ScrollVelocityPopup(activity, activity);
			}
			if (scrollVelPopup.isShowing()) {
				scrollVelPopup.dismiss();
				// Dropping the reference makes the next toggle rebuild the popup, so it reads the
				// current settings again.
				scrollVelPopup = null;
			} else {
				scrollVelPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			}
			pop = scrollVelPopup;
			break;
		case handle:
			if (handlePopup == null) {
				handlePopup = new HandlePopup(activity, activity);
				handlePopup.setAnimationStyle(R.style.pop_handle);
			}
			Log.i(TAG, " " + handlePopup.isShowing());
			if (handlePopup.isShowing()) {
				handlePopup.dismiss();
				handlePopup.setFocusable(false);
				handlePopup = null;
			} else {
				// Converts 25 dp to pixels with the display density. At density 2.0 this gives 50
				// px, which lifts the popup above the bottom edge.
				float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
				handlePopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, (int) margin);
				handlePopup.setFocusable(true);
			}
			pop = handlePopup;
			break;
		case theme:
			if (themePopup == null) {
				themePopup = new ThemePopup(activity, activity, activity, anchorView);
				themePopup.setAnimationStyle(R.style.pop_theme);
			}
			if (themePopup.isShowing()) {
				themePopup.dismiss();
				themePopup.setFocusable(false);
				themePopup = null;
			} else {
				float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
				themePopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, (int) margin);
				themePopup.setFocusable(true);
			}
			pop = themePopup;
			break;
		case jump:
			if (jumpPopup == null) {
				jumpPopup = new JumpPopup(activity, activity,activity);
				jumpPopup.setAnimationStyle(R.style.pop_jump);
			}
			if (jumpPopup.isShowing()) {
				jumpPopup.dismiss();
				jumpPopup.setFocusable(false);
				jumpPopup = null;
			} else {
				float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
				jumpPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, (int) margin);
				jumpPopup.setFocusable(true);
			}
			pop = jumpPopup;
			break;
		case bookmark:
			if (bookmarkPopup == null) {
				bookmarkPopup = new BookmarkPopup(activity, activity);
				bookmarkPopup.setAnimationStyle(R.style.pop_bookmark);
			}	
			if (bookmarkPopup.isShowing()) {
				bookmarkPopup.dismiss();
				bookmarkPopup.setFocusable(false);
				bookmarkPopup = null;
			} else {
				// The bookmark popup hangs from the top-right corner, 65 dp down, unlike the
				// others, which sit at the bottom.
				float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, activity.getResources().getDisplayMetrics());
				bookmarkPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, (int) margin);
				bookmarkPopup.setFocusable(true);
				
			}
			pop = bookmarkPopup;
			break;
		default:
			break;
		}
		return pop;
	}

	/**
	 * Shows the popup of the given type unless it is already showing.
	 */
	public void showPopup(PopupType popType) {
		PopupWindow pop = null;
		switch (popType) {
		case scroll_vel:
			pop = scrollVelPopup;
			break;
		case handle:
			pop = handlePopup;
			break;
		case theme:
			pop = themePopup;
			break;
		case jump:
			pop = jumpPopup;
			break;
		case bookmark:
			pop = bookmarkPopup;
			break;
		}
		// A popup that was never built, or was dismissed and dropped, is null here. Both cases
		// lead to togglePopup creating it and showing it.
		if (pop == null || !pop.isShowing()) {
			togglePopup(popType);
		}
	}

}

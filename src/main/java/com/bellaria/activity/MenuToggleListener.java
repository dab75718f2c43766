/*
 * Toggles the reading activity's menu popup on click: if it is showing it is dismissed, otherwise
 * it is shown left-aligned and vertically centered in rootLayout, shifted right by the anchor
 * view's width.
 */
package com.bellaria.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.yuyan.android.activity.R;

class MenuToggleListener implements View.OnClickListener {
	final ReadBookActivity activity;
	private final ImageView anchorView;
	MenuToggleListener(ReadBookActivity activity,ImageView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }
public void onClick(View view) {
		if (activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
		} else {
			activity.menuPopup.setAnimationStyle(R.style.pop_selector);
			activity.menuPopup
			.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.CENTER_VERTICAL, anchorView.getWidth(), 0);
		}
	}
}

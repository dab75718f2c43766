/*
 * Shows a focusable popup, sized to its content, holding copy, share and exit buttons, all wired
 * to one listener supplied by the caller. showMenu places it against the activity's decor view at
 * the left edge, centred vertically, and hideMenu dismisses it.
 */
package com.bellaria.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

public class TextMenuPopup extends PopupWindow {

	private final String TAG = "PopViewHandle";
	private final Activity activity;

	public TextMenuPopup(Activity activity, View.OnClickListener onClickListener) {
		super(activity);
		this.activity = activity;

		View contentView = View.inflate(activity, R.layout.popview_selector, null);

		setContentView(contentView);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes input focus. Together with outside touches, a tap
		// elsewhere closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.color_transparent));

		View btn_copy = contentView.findViewById(R.id.btn_copy);
		btn_copy.setOnClickListener(onClickListener);
		View btn_share = contentView.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(onClickListener);
		View btn_exit = contentView.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(onClickListener);

	}

	/**
	 * Shown at the left edge, centred vertically, when a selection stops changing.
	 */
	public void showMenu() {
		// The decor view is the parent, so gravity is applied relative to the whole window.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Hidden while a selection handle moves.
	 */
	public void hideMenu() {
		dismiss();
	}

}

/*
 * Builds the full-width tool panel popup from popview_handle. It gives the angle image a fixed
 * width and top margin from dimension resources and centers it horizontally. All four mode buttons
 * share the one listener passed in.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

/**
 * 工具板
 */
public class HandlePopup extends PopupWindow {
	
	private final String tag = "PopViewHandle";

	public HandlePopup(Activity activity, View.OnClickListener listener) {
		super(activity);
		
		View contentView = View.inflate(activity, R.layout.popview_handle, null);
		View angleView = contentView.findViewById(R.id.iv_handle_angle);
		Resources res = activity.getResources();
		// getDimension returns pixels for the current density as a float, and the cast drops the
		// fraction.
		int width = (int)res.getDimension(R.dimen.dp_angle_width);
		// These params replace the image's layout params from the layout file.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearParams.topMargin = (int)res.getDimension(R.dimen.dp_angle_topmargin);
		angleView.setLayoutParams(linearParams);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches are delivered, with a transparent background drawable set.
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.color_transparent));
		
		contentView.findViewById(R.id.btn_simulation).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_sliding).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_scroll).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_auto_scroll).setOnClickListener(listener);
	}

}

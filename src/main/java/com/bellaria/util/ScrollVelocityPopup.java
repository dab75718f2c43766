/*
 * Builds a full-width popup from popview_scrollvex whose three velocity buttons share the one
 * listener passed in.
 */
package com.bellaria.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

/**
 * 翻页速度调节板
 */
public class ScrollVelocityPopup extends PopupWindow {

	public ScrollVelocityPopup(Context context, View.OnClickListener listener) {
		super(context);
		View contentView = View.inflate(context, R.layout.popview_scrollvex, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Unlike the bookmark and tool popups, this one is focusable, so it takes key focus while
		// it is shown.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));

		contentView.findViewById(R.id.iv_vel_down).setOnClickListener(listener);
		contentView.findViewById(R.id.iv_vel_up).setOnClickListener(listener);
		contentView.findViewById(R.id.iv_vel_stop).setOnClickListener(listener);
	}

}

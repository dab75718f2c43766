/*
 * Builds the bookmark panel popup from popview_bookmark. The popup is sized to its content, has a
 * transparent background and accepts outside touches. The add and manage buttons both call the
 * single listener passed in.
 */
package com.bellaria.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

/**
 * 书签板
 */
public class BookmarkPopup extends PopupWindow {
	
	private final String tag = "PopViewBookmark";

	public BookmarkPopup(Activity activity, View.OnClickListener listener) {
		super(activity);
		
		View contentView = View.inflate(activity, R.layout.popview_bookmark, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.color_transparent));
		
		contentView.findViewById(R.id.btn_add_bookmark).setOnClickListener(listener);
		contentView.findViewById(R.id.btn_mana_bookmark).setOnClickListener(listener);
	}

}

/*
 * Dialog button that confirms opening a chapter. If the anymore checkbox in the dialog view is
 * ticked, anymore=true is saved in the given preferences. The book's chapter is then opened and
 * the activity finishes with its position.
 */
package com.bellaria.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import cn.yuyan.android.activity.R;

import com.bellaria.model.ChapterBook;

class ChapterAnymoreListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;
	private final View view;
	private final SharedPreferences preferences;
	private final ChapterBook book;

	/**
	 * Constructor
	 * @param activity
	 */
	ChapterAnymoreListener(ChapterActivity activity, View view, SharedPreferences preferences, ChapterBook book){
		this.activity = activity;
		this.view = view;
		this.preferences = preferences;
		this.book = book;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CheckBox box = (CheckBox) view.findViewById(R.id.anymore);
		if (box.isChecked()) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("anymore", true);
			// commit writes synchronously. An unticked box writes nothing, so any earlier stored
			// value stays.
			editor.commit();
		}
		// 确认订阅
		activity.openChapter(book);
		activity.finishWithPosition();
	}

}

package com.bellaria.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.yuyan.android.activity.R;

/**
 * 直接输入页数确定
 */
class ChapterInputDialogListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;
	private final View view;

	/**
	 * Constructor
	 * @param activity
	 */
	ChapterInputDialogListener(ChapterActivity activity, View view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText pageEdit = (EditText) view.findViewById(R.id.chapter_inuput);
		// Empty input closes the dialog without changing anything.
		if (!pageEdit.getText().toString().equals("") && pageEdit.getText().length() <= 9) {
			int page = Integer.parseInt(pageEdit.getText().toString());
			// Accepted pages are 1 up to totalPages, other than the current page. With
			// totalPages 5 that is 1 to 5.
			if (page > 0 && page <= activity.totalPages
					&& page != activity.currentPage) {
				activity.currentPage = page;
				activity.loadChapters();
			}
		}
		dialog.dismiss();
	}
}

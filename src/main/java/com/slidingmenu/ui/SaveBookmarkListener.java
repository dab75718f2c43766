/*
 * Saves the current page as a bookmark from two dialog fields. The icon of TabManager's current
 * web view is stored with it when one exists. A -1 row id from either insert is reported as an
 * existing bookmark, and any other id as success. In both cases the dialog is then dismissed and
 * the shared bookmark list is reloaded and redrawn.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalbemex.android.adapter.BookmarkAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.activity.api.TabManager;
import cn.yuyan.android.activity.R;

class SaveBookmarkListener implements
		DialogInterface.OnClickListener {
	final LeftFragment leftFragment;
	private final EditText titleField;
	private final EditText urlField;
	/**
	 * Takes the URL field before the title field; the arguments must be passed in that order.
	 */
	SaveBookmarkListener(LeftFragment leftFragment, EditText urlField, EditText titleField) {
		this.leftFragment = leftFragment;
		this.titleField = titleField;
		this.urlField = urlField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty title or URL keeps the dialog open with a toast and writes nothing.
		if (titleField.getText().toString() == null
				|| titleField.getText().toString()
						.equals("")
				|| urlField.getText().toString() == null
				|| urlField.getText().toString()
						.equals("")) {
			Toast.makeText(leftFragment.context, "请正确输入",
					2).show();
			return;
		}

		// Both insert methods return -1 on failure, which this code reports as a duplicate.
		long returnIndexID = -1;

		DatabaseHelper dbHelper = new DatabaseHelper(leftFragment.context);
		// The icon comes from whichever web view is current, independent of the URL typed into the
		// field.
		if (TabManager.currentWebView.webIcon != null) {
			returnIndexID = dbHelper.insertBookmarkWithIcon(
					titleField.getText().toString(),
					urlField.getText().toString(),
					TabManager.currentWebView.webIcon);
			if (returnIndexID == -1) {
				Toast.makeText(leftFragment.context, "该书签已经存在",
						2).show();
			} else {
				Toast.makeText(leftFragment.getActivity(), R.string.ytjdsq, 3000).show();
			}
		} else {
			returnIndexID = dbHelper.insertBookmark(titleField
					.getText().toString(), urlField.getText()
					.toString());
			if (returnIndexID == -1) {
				Toast.makeText(leftFragment.context, "该书签已经存在",
						2).show();
			} else {
				Toast.makeText(leftFragment.getActivity(), R.string.ytjdsq, 3000).show();
			}
		}
		dialog.dismiss();

		// Runs after duplicates as well as successful saves.
		BookmarkAdapter.loadBookmarks();
		LeftFragment.bookmarkAdapter.notifyDataSetChanged();

	}
	


}

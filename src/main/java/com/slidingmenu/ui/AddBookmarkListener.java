/*
 * Adds a bookmark from the title and URL fields of a dialog when its button is clicked. Both
 * fields are checked first, and the row is written through a new DatabaseHelper. The dialog is
 * then dismissed and LeftFragment's shared bookmark list is reloaded and redrawn.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalbemex.android.adapter.BookmarkAdapter;
import cn.dalbemex.android.database.DatabaseHelper;

class AddBookmarkListener implements
		DialogInterface.OnClickListener {
	final LeftFragment leftFragment;
	private final EditText titleField;
	private final EditText urlField;
	/**
	 * The URL field comes before the title field here, the reverse of the field order, so callers
	 * must pass them in this order.
	 */
	AddBookmarkListener(LeftFragment leftFragment, EditText urlField, EditText titleField) {
		this.leftFragment = leftFragment;
		this.titleField = titleField;
		this.urlField = urlField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty title or URL shows a toast and returns with the dialog still open, and nothing
		// is written.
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
		
		DatabaseHelper dbHelper = new DatabaseHelper(leftFragment.context);
		dbHelper.insertBookmark(titleField.getText().toString(),
				urlField.getText().toString());
		dialog.dismiss();
		
		// The stored bookmarks are reloaded before the static adapter is told its data changed.
		BookmarkAdapter.loadBookmarks();
		LeftFragment.bookmarkAdapter.notifyDataSetChanged();

	}
	


}

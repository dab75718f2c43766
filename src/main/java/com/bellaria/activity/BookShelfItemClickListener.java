/*
 * Handles taps on the bookshelf list. Position 0 opens FolderListActivity; any other position
 * indexes activity.books directly, so list entry 0 is never read here as a book.
 */
package com.bellaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellaria.model.Book;
import com.bellaria.util.Utils;

class BookShelfItemClickListener implements AdapterView.OnItemClickListener {
	final BookShelfActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookShelfItemClickListener(BookShelfActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (position == 0) {
			Intent intent = new Intent(activity,
					FolderListActivity.class);
			activity.startActivity(intent);
		} else {
			Book book = activity.books.get(position);// 获取选择的书籍
			// Books with a type above 0 are not opened in the reader; Utils.showNotice gets the
			// book's path instead.
			if (book.getType() > 0) {
				Utils.showNotice(activity, book.getPath());
			} else {
				Intent intent = new Intent(activity,
						ReadBookActivity.class);
				intent.putExtra("book", book);
				activity.startActivity(intent);
			}
		}
	}
}

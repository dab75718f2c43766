/*
 * Handles bookshelf broadcasts. A delete action finds the book from the intent extras in
 * activity.books by name, then clears its content, bookmarks and cover, refreshes the adapter and
 * shows a toast. A flush action sends message 0 to the activity's handler.
 */
package com.bellaria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bellaria.model.Book;
import com.bellaria.util.AppConfig;
import com.bellaria.util.Utils;

class BookShelfReceiver extends BroadcastReceiver {
	final BookShelfActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookShelfReceiver(BookShelfActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("BookShelActivity", "onReceive()-------------");
		String action = intent.getAction();
		if (action.equals(AppConfig.deleteAction)) {// 删除书籍操作
			Bundle bundle = intent.getExtras();
			Book book = (Book) bundle.get("book");
			for (Book b : activity.books) {
				if (b.getName().equals(book.getName())) {
					b.clearContent();// 删除书籍内容
					b.deleteBookmarks();// 删除书签
					b.deleteCover();
					activity.bookAdapter.notifyDataSetChanged();
					Utils.makeToast(activity, "删除书籍成功!").show();
					// Returns after the first name match, so only one entry is cleared when names
					// repeat. If nothing matches, nothing happens.
					return;
				}
			}
		} else if (action.equals(AppConfig.flushAction)) {// 刷新列表
			activity.handler.sendEmptyMessage(0);
		}
	}

}

/*
 * Click listener that calls finish on the BookmarkActivity it was built with and sets no result
 * first.
 */
package com.bellaria.activity;

import android.view.View;

class BookmarkCloseListener implements android.view.View.OnClickListener {
	final BookmarkActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookmarkCloseListener(BookmarkActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

/*
 * Returns a tapped bookmark to the caller. It reads the bookmark at the clicked position and puts
 * that bookmark's position in the result intent under "position". It then sets result code 1002
 * and finishes.
 */
package com.bellaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bellaria.model.Bookmark;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarkActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookmarkItemClickListener(BookmarkActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bookmark bm = activity.bookmarks.get(position);
		Intent intent = new Intent();
		intent.putExtra("position", bm.getPosition());
		activity.setResult(1002, intent);
		activity.finish();
	}

}

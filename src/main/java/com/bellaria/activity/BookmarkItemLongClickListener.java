/*
 * On a long press, stores the pressed position in activity.selectedIndex before calling
 * showActionPopup, so the index is already set while the popup is shown. Returns true to consume
 * the event.
 */
package com.bellaria.activity;

import android.view.View;
import android.widget.AdapterView;

/**
* 特定书签长按哦
*/
class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookmarkActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookmarkItemLongClickListener(BookmarkActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedIndex = position;
		activity.showActionPopup();
		return true;
	}
}

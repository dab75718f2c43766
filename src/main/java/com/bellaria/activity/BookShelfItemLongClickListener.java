/*
 * Records the long-pressed position in activity.selectedIndex even for position 0, and shows the
 * popup menu only for other positions. Returning true consumes the long press.
 */
package com.bellaria.activity;

import android.view.View;
import android.widget.AdapterView;

class BookShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookShelfActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	BookShelfItemLongClickListener(BookShelfActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		activity.selectedIndex = position;
        if (position != 0) {
            activity.showPopupMenu();
        }
		return true;
	}

}

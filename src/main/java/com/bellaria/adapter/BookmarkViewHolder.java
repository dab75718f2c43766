/*
 * Caches a bookmark cell's two text views so that reused cells skip findViewById.
 */
package com.bellaria.adapter;

import android.widget.TextView;

class BookmarkViewHolder {
	final BookmarkAdapter adapter;
	BookmarkViewHolder(BookmarkAdapter adapter){
		this.adapter = adapter;
	}
    public TextView titleView;
    public TextView percentView;
}

/*
 * Caches one chapter row's title, word count and price views in the row's tag so reuse skips the
 * lookups.
 */
package com.bellaria.adapter;

import android.widget.TextView;

class ChapterViewHolder {
	final ChapterListAdapter adapter;
	
	ChapterViewHolder(ChapterListAdapter adapter){
		this.adapter = adapter;
	}
    TextView titleView;
    TextView countView;
    TextView priceView;
}

/*
 * Holds a bookshelf cell's cover, online badge and title views, kept in the cell's tag for reuse.
 */
package com.bellaria.adapter;

import android.widget.TextView;

import com.bellaria.ui.BookCover;

public class BookshelfViewHolder {
	final BookshelfAdapter adapter;
	public BookshelfViewHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}
	public BookCover cover;
	public TextView title;
	public BookCover onlineBadge;
}

package com.bellaria.model;

import android.content.ContentValues;
import android.os.Handler;

import com.bellaria.db.BookDatabase;

import java.io.Serializable;

/**
 * A chapter of a local book (a title at a byte offset of its file, a row of the chapter table),
 * and the loader of a book's text. A local book is read from its file, so it loads nothing.
 */
public class BookLoader implements Serializable {

	private static final long serialVersionUID = 1L;

	long id;
	int bookId;
	String title;
	long position;

	public BookLoader() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setOffset(long offset) {
		this.position = offset;
	}

	/**
	 * Adds a chapter row on every call.
	 */
	public void save() {
		ContentValues v = new ContentValues();
		v.put("bookid", bookId);
		v.put("title", title);
		v.put("position", position);
		BookDatabase.getInstance().insert("chapter", v);
	}

	public String getChapterName() {
		return title;
	}

	public void load(Handler handler) {
		loadNext(handler);
	}

	public void loadNext(Handler handler) {
	}

	public void loadPrevious(Handler handler) {
	}
}

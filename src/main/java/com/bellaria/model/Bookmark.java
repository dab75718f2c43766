package com.bellaria.model;

/**
 * A bookmark of a book: an excerpt of the text at a position, and how far into the book that is.
 */
public class Bookmark {

	private long id;
	private long position;
	private String title;
	private String percent;

	Bookmark(long id, long position, String title, String percent) {
		this.id = id;
		this.position = position;
		this.title = title;
		this.percent = percent;
	}

	public long getId() {
		return id;
	}

	public long getPosition() {
		return position;
	}

	/** The excerpt. */
	public String getTitle() {
		return title;
	}

	/** How far into the book, e.g. "25.0". */
	public String getPercent() {
		return percent;
	}
}

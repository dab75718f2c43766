package com.bellaria.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bellaria.db.BookDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A book on the shelf: a local text file, or a book whose chapters come from the server
 * (chapterCount above 0). Rows live in the book table, their chapters and bookmarks in the chapter
 * and bookmark tables under bookid = the row id.
 */
public class Book implements Serializable {

	private static final long serialVersionUID = 1L;
	/** Covers downloaded with the book from the shop, named after the title (CoverDownloader). */
	private static File coverDir() {
		return new File(Environment.getExternalStorageDirectory(), "Dalbemex/book/Cover");
	}
	/** The books of the last loadAll, without the shelf's placeholder. */
	private static ArrayList<Book> bookList = new ArrayList<Book>();

	private int id;
	private String name;
	private String author;
	private String path;
	private int coverRes;
	private String coverUrl;
	private String coverPath;
	private int coverState;
	private long position;
	private boolean isNew;
	private int type;
	private int onlineId;
	private int chapterCount;
	private int chapterIndex;
	private long lastChapterId;
	private long sortIndex;
	private boolean modified;
	private BookLoader chapter;

	/**
	 * All shelf rows, highest sort index first. The list is the caller's own.
	 */
	public static ArrayList<Book> loadAll() {
		ArrayList<Book> books = new ArrayList<Book>();
		Cursor cursor = BookDatabase.getInstance().query("select * from book order by sort_index desc, _id desc", null);
		while (cursor.moveToNext()) {
			books.add(fromCursor(cursor));
		}
		cursor.close();
		bookList = new ArrayList<Book>(books);
		return books;
	}

	public static ArrayList<Book> queryAll() {
		return loadAll();
	}

	public static ArrayList<Book> getBookList() {
		return bookList;
	}

	public static void deleteAllChapters() {
		BookDatabase.getInstance().delete("chapter", null, null);
	}

	public static void deleteAllBookmarks() {
		BookDatabase.getInstance().delete("bookmark", null, null);
	}

	/**
	 * Empties the shelf.
	 */
	public static void deleteAllFiles() {
		BookDatabase.getInstance().delete("book", null, null);
	}

	private static Book fromCursor(Cursor c) {
		Book b = new Book();
		b.id = c.getInt(c.getColumnIndex("_id"));
		b.name = c.getString(c.getColumnIndex("name"));
		b.author = c.getString(c.getColumnIndex("author"));
		b.path = c.getString(c.getColumnIndex("path"));
		b.coverRes = c.getInt(c.getColumnIndex("cover_res"));
		b.coverUrl = c.getString(c.getColumnIndex("cover_url"));
		b.coverPath = c.getString(c.getColumnIndex("cover_path"));
		b.coverState = c.getInt(c.getColumnIndex("cover_state"));
		b.position = c.getLong(c.getColumnIndex("position"));
		b.isNew = c.getInt(c.getColumnIndex("is_new")) == 1;
		b.type = c.getInt(c.getColumnIndex("type"));
		b.onlineId = c.getInt(c.getColumnIndex("online_id"));
		b.chapterCount = c.getInt(c.getColumnIndex("chapter_count"));
		b.chapterIndex = c.getInt(c.getColumnIndex("chapter_index"));
		b.lastChapterId = c.getLong(c.getColumnIndex("last_chapter_id"));
		b.sortIndex = c.getLong(c.getColumnIndex("sort_index"));
		return b;
	}

	private ContentValues toValues() {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("author", author);
		v.put("path", path);
		v.put("cover_res", coverRes);
		v.put("cover_url", coverUrl);
		v.put("cover_path", coverPath);
		v.put("cover_state", coverState);
		v.put("position", position);
		v.put("is_new", isNew ? 1 : 0);
		v.put("type", type);
		v.put("online_id", onlineId);
		v.put("chapter_count", chapterCount);
		v.put("chapter_index", chapterIndex);
		v.put("last_chapter_id", lastChapterId);
		v.put("sort_index", sortIndex);
		return v;
	}

	/**
	 * true inserts a new row, placed first on the shelf, and takes its id; false updates this
	 * book's row.
	 */
	public void save(boolean isInsert) {
		BookDatabase db = BookDatabase.getInstance();
		if (isInsert) {
			Cursor cursor = db.query("select ifnull(max(sort_index), 0) + 1 from book", null);
			cursor.moveToNext();
			sortIndex = cursor.getLong(0);
			cursor.close();
			id = (int) db.insert("book", toValues());
		} else {
			db.update("book", toValues(), "_id=?", new String[] { String.valueOf(id) });
		}
		modified = false;
	}

	public void deleteChapters() {
		BookDatabase.getInstance().delete("chapter", "bookid=?", new String[] { String.valueOf(id) });
	}

	public void clearChapters() {
		deleteChapters();
	}

	public void deleteBookmarks() {
		BookDatabase.getInstance().delete("bookmark", "bookid=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Takes the book off the shelf.
	 */
	public void deleteFile() {
		BookDatabase.getInstance().delete("book", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Deletes the book's text; the shelf entry stays.
	 */
	public void clearContent() {
		if (path != null) {
			new File(path).delete();
		}
	}

	public ArrayList<Bookmark> getBookmarks() {
		ArrayList<Bookmark> marks = new ArrayList<Bookmark>();
		Cursor c = BookDatabase.getInstance().query("select * from bookmark where bookid=? order by _id desc",
				new String[] { String.valueOf(id) });
		while (c.moveToNext()) {
			marks.add(new Bookmark(c.getLong(c.getColumnIndex("_id")), c.getLong(c.getColumnIndex("position")),
					c.getString(c.getColumnIndex("title")), c.getString(c.getColumnIndex("percent"))));
		}
		c.close();
		return marks;
	}

	public void deleteBookmark(long bookmarkId) {
		BookDatabase.getInstance().delete("bookmark", "_id=?", new String[] { String.valueOf(bookmarkId) });
	}

	public void addBookmark(String time, int position, String excerpt, String percent) {
		ContentValues v = new ContentValues();
		v.put("bookid", id);
		v.put("time", time);
		v.put("position", position);
		v.put("title", excerpt);
		v.put("percent", percent);
		BookDatabase.getInstance().insert("bookmark", v);
	}

	/**
	 * The reader of a book with server chapters: the chapter picked last, or the saved chapter
	 * index. Local books read from their file and have none.
	 */
	public BookLoader getLoader() {
		if (chapterCount <= 0) {
			return null;
		}
		ChapterBook loader = chapter instanceof ChapterBook ? (ChapterBook) chapter : new ChapterBook();
		loader.setBookId(onlineId);
		loader.chapterIndex = chapterIndex;
		loader.chapterOffset = position;
		return loader;
	}

	/**
	 * The cover: the one downloaded for this book, then the one saved with the shop download,
	 * then the cover resource.
	 */
	public Bitmap loadCover(Context context, String title) {
		Bitmap bitmap = null;
		if (coverPath != null && new File(coverPath).exists()) {
			bitmap = BitmapFactory.decodeFile(coverPath);
		}
		File file = new File(coverDir(), title + ".jpg");
		if (bitmap == null && file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap == null && coverRes != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), coverRes);
		}
		return bitmap;
	}

	public void deleteCover() {
		new File(coverDir(), name.replace(".txt", "").replace(".TXT", "") + ".jpg").delete();
		if (coverPath != null) {
			new File(coverPath).delete();
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The key of this book's chapter and bookmark rows: its row id. */
	public int getBookId() {
		return id;
	}

	public void setBookId(int bookId) {
		this.id = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public void setTitle(String title) {
		this.name = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFilePath() {
		return path;
	}

	public void setFilePath(String path) {
		this.path = path;
	}

	public void setCover(int coverRes) {
		this.coverRes = coverRes;
	}

	public void setCoverRes(int coverRes) {
		this.coverRes = coverRes;
	}

	public void setCover(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setCoverState(int coverState) {
		this.coverState = coverState;
	}

	public long getPosition() {
		return position;
	}

	public long getLastReadPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Above 0 the book cannot be opened in the reader. */
	public int getType() {
		return type;
	}

	/** The server's id of the book, 0 for a local one. */
	public int getOnlineId() {
		return onlineId;
	}

	public int getChapterCount() {
		return chapterCount;
	}

	public void setChapter(BookLoader chapter) {
		this.chapter = chapter;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setLastChapterId(long lastChapterId) {
		this.lastChapterId = lastChapterId;
	}

	public long getSortIndex() {
		return sortIndex;
	}

	/**
	 * Moves the book on the shelf; a saved book keeps the new place.
	 */
	public void setSortIndex(long sortIndex) {
		this.sortIndex = sortIndex;
		if (id > 0) {
			ContentValues v = new ContentValues();
			v.put("sort_index", sortIndex);
			BookDatabase.getInstance().update("book", v, "_id=?", new String[] { String.valueOf(id) });
		}
	}
}

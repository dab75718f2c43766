/*
 * Wraps book.db, schema version 1, in one SQLiteOpenHelper shared through static methods:
 * getInstance(Context) creates it, the argument-free getInstance returns it, and closeDatabase
 * closes and clears it, so a later getInstance(Context) opens a fresh one. The wrappers open the
 * database lazily and pass each call straight to SQLiteDatabase.
 */
package com.bellaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reader's database: the shelf (book), the chapters found in local books (chapter) and the
 * bookmarks (bookmark). One instance per process, opened by the Application and closed when it
 * ends.
 */
public class BookDatabase extends SQLiteOpenHelper {

	private static final String NAME = "book.db";
	private static final int VERSION = 1;
	private static BookDatabase instance;

	private BookDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	public static synchronized BookDatabase getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the long-lived instance from holding an Activity.
			instance = new BookDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The instance opened by getInstance(Context), or null before that.
	 */
	public static synchronized BookDatabase getInstance() {
		return instance;
	}

	public static synchronized void closeDatabase() {
		if (instance != null) {
			instance.close();
			// After this the argument-free getInstance returns null until getInstance(Context)
			// runs again.
			instance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table book (_id integer primary key autoincrement, name text, author text, path text,"
				+ " cover_res integer, cover_url text, cover_path text, cover_state integer, position integer,"
				+ " is_new integer, type integer, online_id integer, chapter_count integer, chapter_index integer,"
				+ " last_chapter_id integer, sort_index integer)");
		db.execSQL("create table chapter (_id integer primary key autoincrement, bookid integer, title text,"
				+ " position integer)");
		db.execSQL("create table bookmark (_id integer primary key autoincrement, bookid integer, time text,"
				+ " position integer, title text, percent text)");
	}

	/**
	 * The method body is empty, so raising VERSION would leave every existing table and row
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor query(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String where, String[] args) {
		return getWritableDatabase().update(table, values, where, args);
	}

	public int delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}
}

/*
 * Stores news headlines, each a title and a URL, in the appnews SQLite table and reads them back;
 * the same class also holds one headline in memory. Each database method creates its
 * DatabaseHelper on first use from the context given to the constructor. loadAll fills no-argument
 * instances, which carry only title and url. WeatherResponseCallback and WidgetRefreshTask use
 * these objects to fill MyAppWidget.newsList.
 */
package cn.dalbemex.android.appwidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalbemex.android.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {
	private String title;
	private String url;
	private DatabaseHelper dbHelper;
	private Context context;

	public NewsItem() {
		super();
	}

	public NewsItem(Context context) {
		super();
		this.context = context;
	}

	// returns -1 when a news item with this title is already stored
	public long save(String title, String url) {
		// Looks up the title before inserting. When no row matches, the method returns what
		// SQLiteDatabase.insert returns: the new row id, or -1 if the insert fails. A caller
		// therefore gets -1 in both the duplicate case and the failure case.
		if (dbHelper == null)
			dbHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor result = db.rawQuery("select * from appnews where  newstitle=?",
				new String[] { title });
		if (result.getCount() > 0) {
			return -1;

		} else {
			ContentValues cv = new ContentValues(2);
			cv.put(" newstitle", title);
			cv.put("newsurl", url);
			final long rst = db.insert("appnews", null, cv);
			db.close();
			return rst;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Deletes every row of appnews. With a null where clause, SQLiteDatabase.delete returns the
	 * number of rows removed.
	 */
	public long clear() {
		if (dbHelper == null)
			dbHelper = new DatabaseHelper(context);
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final long rst = db.delete("appnews", null, null);
		db.close();
		return rst;
	}

	/**
	 * Reads every appnews row in the order the query returns them. Columns 0 and 1 are taken as
	 * title and url, so the result depends on the table's column order. An empty table gives an
	 * empty list.
	 */
	public List loadAll() {
		List allNews = new ArrayList();
		if (dbHelper == null)
			dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor result = db.query("appnews", null, null, null, null, null, null);

		if (result.getCount() > 0) {
			while (result.moveToNext()) {
				final NewsItem item = new NewsItem();
				item.setTitle(result.getString(0));
				item.setUrl(result.getString(1));
			
				allNews.add(item);

			}
			result.close();
		}
		db.close();
		return allNews;
	}
}

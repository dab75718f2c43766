/*
 * Holds one ad's title and URL and, when built with a Context, loads every ad from the local
 * database. loadAds returns new AdItem objects made with the no-argument constructor, so they
 * carry data but no context of their own.
 */
package cn.dalbemex.android.appwidget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalbemex.android.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdItem {
	private String title;
	private String url;
	private DatabaseHelper dbHelper;
	private Context context;
	
	public AdItem(){
		
	}
	
	public AdItem(Context context){
		this.context = context;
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
	
	public List loadAds() {
		List ads =  new ArrayList();
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final Cursor cursor = db.query("ad_date", null, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AdItem item = new AdItem();
				// Columns are read by position, 1 for the title and 2 for the url, so this depends
				// on the column order of the ad_date table.
				item.setTitle(cursor.getString(1));
				item.setUrl(cursor.getString(2));
				ads.add(item);
			}
		}
		cursor.close();
		db.close();
		return ads;
	}

}

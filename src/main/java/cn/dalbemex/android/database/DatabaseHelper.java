/*
 * Stores the app's bookmarks, browser history, downloads, favorite sites and search engines in the
 * SQLite database "dalbemex", version 26. Each data method opens the database through
 * getReadableDatabase, performs one query or change, and closes it before returning, so no
 * connection is held between calls. Read methods turn cursor rows into api objects, some by column
 * name and some by column position, so they depend on the column order declared in onCreate.
 * onUpgrade drops every table and calls onCreate again, and clearTable hands icon cleanup to
 * CacheCleaner when browser history is emptied.
 */
package cn.dalbemex.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadRecord;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.activity.api.WebAppInfo;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

     /**
      * Log tag used by getBookmarks, onCreate and onUpgrade.
      */
     private String tag = "ISLiteOpenHelp";

     /**
      * Kept so onUpgrade can reach the default SharedPreferences.
      */
     private Context context;




     public DatabaseHelper(Context context) {
          // When the stored database has a lower version than 26, SQLiteOpenHelper calls onUpgrade
          // on first access, which wipes and rebuilds every table.
          super(context, "dalbemex", null, 26);
          this.context = context;
     }

     
     /**
      * 按网址删除表中的记录
      * @param selectTable
      *        条件语句的表名
      * @param searchUrl
      *        条件的网址
      */
     public int deleteByWebsite(String selectTable,String searchUrl){

    	 SQLiteDatabase db = getReadableDatabase();

    	 // The table name is supplied by the caller, so it must name a table with a website
    	 // column, such as bookmark. String.valueOf turns a null searchUrl into the text "null",
    	 // so it never binds as SQL NULL. Returns the number of rows removed, 0 when nothing
    	 // matched.
    	 int deleted = db.delete(selectTable, "website=?", new String[] { String.valueOf(searchUrl) });

    	 db.close();

    	 return deleted;
     }
     
     
     public long insertDownload(DownloadInfo info){

    	 SQLiteDatabase db = getReadableDatabase();

          // Capacity 5 matches the five download columns filled below.
          ContentValues values = new ContentValues(5);
          values.put("filename", info.getFileName());
          values.put("downLength", info.getDownloaded());
          values.put("state", info.getStatus());
          values.put("filesize", info.getTotal());
          values.put("url", info.getUrl());
          // url is the primary key of download, so inserting a url that is already stored fails
          // and insert returns -1 instead of a row id.
          long rowId = db.insert("download", null, values);

          db.close();

          Logger.warn(this, rowId+"   err");

          return rowId;
     }

     /**
      * 清空搜索引擎列表
      */
     public void clearSearchEngines(){

    	 SQLiteDatabase db = getReadableDatabase();

    	 // A null where clause removes every row in the table.
    	 db.delete("search", null, null);

    	 db.close();

     }


     
     /**
      * 清除表里面的全部数据
      */
     public void clearTable(String tablename){

    	 SQLiteDatabase db = getReadableDatabase();

    	 db.delete(tablename, null, null);

    	 db.close();

    	 //如果删除的是历史记录~!就要清空缓存~!
    	 if (tablename.equals("BROWSER_HISTORY")) {

    		 // The icon files are removed on a separate thread, so this method returns without
    		 // waiting for the file deletions.
    		 new Thread(new CacheCleaner(this)).start();
    	}


     }

     
     /**
      * 
      * 保存浏览器历史记录的方法
      */

     public void insertBrowserHistory(String title,String website,Bitmap bitmap){

    	 SQLiteDatabase db = getReadableDatabase();

          ContentValues values = new ContentValues(2);
          // The time column is filled by its default, so only title and website are written; both
          // are NOT NULL, so a null value makes the insert fail quietly.
          values.put("bhis_title", title);
          values.put("bhis_website", website);
          db.insert("BROWSER_HISTORY", null, values);

          db.close();
     }

     
     /**
      * 更新书签
      */
     public void updateBookmark(String newName , String newWebsite,String oldWebsite,File file){
	
    	 SQLiteDatabase db = getReadableDatabase();

    	 ContentValues values = new ContentValues(2);
    	 values.put("name", newName);
    	 values.put("website", newWebsite);		
    	 // website is the primary key of bookmark, so at most one row is matched by the old
    	 // address.
    	 db.update("bookmark", values, "website=?", new String[] { String.valueOf(oldWebsite) });

    	 db.close();

    	 //修改名字
    	 if (file.exists()) {

    		 // Builds the same path that insertBookmarkWithIcon passes to ToolUtils.saveBitmap,
    		 // the icon directory plus the name plus ".img", so the icon stays tied to the renamed
    		 // bookmark.
    		 File newFile = new File(Constants.bookmarkIconDir+newName+".img");

    		 file.renameTo(newFile);
    	}

    	 //关闭数据库
    	 db.close();
     }


     /**
      * 插入用户的搜索连接数据
      */
     public void saveSearchEngines(List items){

    	 SQLiteDatabase db = getReadableDatabase();

    	 ContentValues values;

    	 // Each row is inserted on its own without a transaction; insert reports a failing row by
    	 // returning -1, so later rows are still written.
    	 for(int i=0;i< items.size(); i++ ){

    		 // Every element must be a DownloadRecord or the cast throws. Its path goes to the url
    		 // column and its url to iconpath, the inverse of getSearchItems, so a record with
    		 // path "p" and url "u" is stored as url "p", iconpath "u" and read back unchanged.
    		 DownloadRecord item = (DownloadRecord) items.get(i);

    		 values = new ContentValues(3);
    		 values.put("title", item.getTitle());
    		 values.put("url", item.getPath());
    		 values.put("iconpath", item.getUrl());
    		 db.insert("search", null, values);
    	}
    	 //关闭数据库
    	 db.close();

    	 Logger.infoObject(this, "addwebapp  搜索连接添加数据库成功");

     }


     /**
      * 删除下载记录
      */
     public int deleteDownloadByUrl(String url){

    	 SQLiteDatabase db = getReadableDatabase();

    	 // Matches on the download primary key, so at most one row is removed and 0 is returned
    	 // when the url is absent.
    	 int deleted = db.delete("download", "url=?", new String[] { String.valueOf(url) });

    	 db.close();

    	 return deleted;
     }


     /**
      * 添加书签
      */
     public long insertBookmark(String name, String website){

    	 SQLiteDatabase db = getReadableDatabase();

    	 ContentValues values = new ContentValues(2);
    	 values.put("name", name);
    	 values.put("website", website);
    	 // A website already present violates the primary key and yields -1.
    	 long rowId = db.insert("bookmark", null, values);

    	 db.close();

    	 return rowId;
     }


     /**
      * 添加书签并保存书签图标
      */
     public long insertBookmarkWithIcon(String name, String website, Bitmap bitmap){

    	 SQLiteDatabase db = getReadableDatabase();

    	 ContentValues values = new ContentValues(2);
    	 values.put("name", name);
    	 values.put("website", website);
    	 long rowId = db.insert("bookmark", null, values);

    	 db.close();

    	 // The icon file is named after the bookmark name, which updateBookmark later uses to
    	 // rename it.
    	 ToolUtils.saveBitmap(bitmap, name, Constants.bookmarkIconDir, ".img");

    	 return rowId;
     }


     /**
      * 插入网址的方法
      */
     public void saveFavorites(List webApps){

    	 SQLiteDatabase db = getReadableDatabase();

    	 ContentValues values;

    	 for(int i=0;i< webApps.size(); i++ ){

    		 // Every element must be a WebAppInfo; title and url are NOT NULL in addwebapp, so a
    		 // null in either makes that row's insert fail.
    		 WebAppInfo webAppInfo = (WebAppInfo) webApps.get(i);

    		 values = new ContentValues(3);
    		 values.put("title", webAppInfo.getTitle());
    		 values.put("iconurl", webAppInfo.getIconUrl());
    		 values.put("url", webAppInfo.getUrl());
    		 db.insert("addwebapp", null, values);
    	}
    	 //关闭数据库
    	 db.close();

    	 Logger.infoObject(this, "addwebapp  网址添加数据库成功");
     }

     //将网址清空的方法
     public void clearFavorites(){

    	 SQLiteDatabase db = getReadableDatabase();

    	 db.delete("addwebapp", null, null);

    	 db.close();
     }

     /**
      * 获取从数据库返回过来的数据
      * @return ArrayList
      */
     public ArrayList getWebApps(){

    	 ArrayList<WebApp> list = new ArrayList<WebApp>();

    	 SQLiteDatabase db = getReadableDatabase();
    	 Cursor cursor = db.query("addwebapp", null, null, null, null,
    			 null, null);
    	 // Rows are read by column name, so this mapping survives column reordering in addwebapp.
    	 if (cursor.getCount() > 0) {

    		 while (cursor.moveToNext()) {
    			 WebApp item = new WebApp();
    			 item.setName(cursor.getString(cursor.getColumnIndex("title")));
    			 item.setExtra(cursor.getString(cursor.getColumnIndex("iconurl")));
    			 item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
    			 list.add(item);
    		}
    		 cursor.close();
    	}	
    	 db.close();
    	 return list;
     }



     /**
      * 获得书签列表
      * 
      * @return List
      */
     public List getBookmarks() {

    	 List bookmarks = new ArrayList();
    	 SQLiteDatabase db = getReadableDatabase();
    	 Cursor cursor = db.query("bookmark", null, null, null, null,
    			 null, null);
    	 if (cursor.getCount() > 0) {

    		 while (cursor.moveToNext()) {
    			 Bookmark bookmark = new Bookmark();		
    			 // Positional reads follow the bookmark column order in onCreate: 0 is _id, 1 is
    			 // name, 2 is website.
    			 bookmark.id = cursor.getInt(0);
    			 bookmark.name = cursor.getString(1);
    			 bookmark.url = cursor.getString(2);
    			 bookmarks.add(bookmark);		
    			 Log.i(tag, "bookmark.name = " + bookmark.name);
    		}
    		 cursor.close();
    	}	
    	 db.close();
    	 return bookmarks;
     }



     /**
      * 获取下载列表
      */
     public List getDownloads(){

    	 List list = new ArrayList();

    	 SQLiteDatabase db = getReadableDatabase();

    	 Cursor cursor = db.query("download", null, null, null, null, null, null);

    	 if (cursor.getCount() > 0) {

    		 while (cursor.moveToNext()) {

    			 DownloadInfo info = new DownloadInfo();

    			 // Positions follow the download column order in onCreate: filename, downLength,
    			 // state, filesize, url.
    			 info.setFileName(cursor.getString(0));
    			 info.setDownloaded(cursor.getLong(1));
    			 info.setStatus(cursor.getInt(2));
    			 info.setTotal(cursor.getLong(3));
    			 info.setUrl(cursor.getString(4));
    			 // Every loaded record is flagged stopped, whatever its stored state value is.
    			 info.setStopped(true);

    			 list.add(info);

    			 
    		}

    		 cursor.close();
    	}

    	 db.close();

    	 Logger.warn(this, list.size()+"   :list");

    	 return list;
     }




     /**
      * 获取搜索连接列表
      */
     public ArrayList getSearchItems(){

    	 ArrayList list = new ArrayList();

    	 SQLiteDatabase db = getReadableDatabase();

    	 Cursor cursor = db.query("search", null, null, null, null, null, null);

    	 if (cursor.getCount() > 0) {

    		 while (cursor.moveToNext()) {

    			 DownloadRecord info = new DownloadRecord();

    			 // The url column maps to path and iconpath to url, reversing the mapping in
    			 // saveSearchEngines.
    			 info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    			 info.setPath(cursor.getString(cursor.getColumnIndex("url")));
    			 info.setUrl(cursor.getString(cursor.getColumnIndex("iconpath")));

    			 list.add(info);
    		}

    		 cursor.close();
    	}

    	 db.close();

    	 return list;
     }


     @Override
     public void onCreate(SQLiteDatabase db) {
    	 Log.i(tag, "---－－－－－－－创建数据库－－－－－－－－");

    	 // _id is a plain column rather than the row id, so inserts that leave it out store NULL;
    	 // website is the key.
    	 String strSQLBookmark = "CREATE TABLE IF NOT EXISTS bookmark(_id INTEGER,"
    		 +"name VARCHAR NOT NULL,"
    		 +"website VARCHAR PRIMARY KEY)";

    	 String	strSQLAlarm = "CREATE TABLE IF NOT EXISTS b_alarm("
    		 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"weekdays VARCHAR NOT NULL,"
    		 +"time VARCHAR NOT NULL,"
    		 +"title VARCHAR,"
    		 +"is_on INTEGER NOT NULL,"
    		 +"interval INTEGER NOT NULL,"
    		 +"duration INTEGER NOT NULL,"
    		 +"ring_name VARCHAR,"
    		 +"ring_path VARCHAR,"
    		 +"ring_type INTEGER NOT NULL,"
    		 +"ring_mode INTEGER NOT NULL,"
    		 +"next_time INTEGER)";

    	 String tab_website = "CREATE TABLE IF NOT EXISTS HISTORY_WEBSITE("
    		 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"HISTORY_WEBSITE VARCHAR NOT NULL)";

    	 String tab_keyword = "CREATE TABLE IF NOT EXISTS HISTORY_KEYWORD("
    		 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"HISTORY_KEYWORD VARCHAR NOT NULL)";

    	 // date('now','localtime') stores only the local calendar date as YYYY-MM-DD text, with no
    	 // time of day.
    	 String tab_bHistory = "CREATE TABLE IF NOT EXISTS BROWSER_HISTORY("
    		 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"bhis_title VARCHAR NOT NULL,"
    		 +"bhis_website VARCHAR NOT NULL,"
    		 +"time TIMESTAMP NOT NULL DEFAULT (date('now','localtime')))";

    	 String tab_webApps = "CREATE TABLE IF NOT EXISTS webapp (name VARCHAR,"
    		 +"url VARCHAR PRIMARY KEY,icon INTEGER,row INTEGER,path VARCHAR)";


    	 // One row per url, since url is the primary key.
    	 String tab_download = "CREATE TABLE IF NOT EXISTS download (filename VARCHAR,"
    		 +"downLength INTEGER,state INTEGER,filesize INTEGER,url VARCHAR PRIMARY KEY)";



    	 String tab_appnews = "CREATE TABLE IF NOT EXISTS appnews ( newstitle VARCHAR,"
    		 +"newsurl VARCHAR)";

    	 String add_webApps = "CREATE TABLE IF NOT EXISTS addwebapp(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"title VARCHAR NOT NULL,"
    		 +"iconurl VARCHAR,"
    		 +"url VARCHAR NOT NULL)";

    	 String search_webApps = "CREATE TABLE IF NOT EXISTS search(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"title VARCHAR,"
    		 +"url VARCHAR,"
    		 +"iconpath VARCHAR)";

    	 String ad_data = "CREATE TABLE IF NOT EXISTS ad_date(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		 +"title VARCHAR,url VARCHAR)";

    	 // IF NOT EXISTS makes each statement harmless when the table is already there, and
    	 // onUpgrade relies on this when it calls onCreate after dropping tables.
    	 db.execSQL(strSQLBookmark);
    	 db.execSQL(strSQLAlarm);
    	 db.execSQL(tab_website);
    	 db.execSQL(tab_keyword);
    	 db.execSQL(tab_bHistory);
    	 db.execSQL(tab_webApps);
    	 db.execSQL(tab_download);
    	 db.execSQL(tab_appnews);
    	 db.execSQL(add_webApps);
    	 db.execSQL(search_webApps);
    	 db.execSQL(ad_data);

     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    	 // Neither version number is consulted: any upgrade drops all eleven tables, losing every
    	 // stored row, before rebuilding them.
    	 Log.i(tag, "---－－－－－－－更新数据库－－－－－－－－");
    	 //删除原有所有表格
    	 db.execSQL("DROP TABLE IF EXISTS bookmark");
    	 db.execSQL("DROP TABLE IF EXISTS b_alarm");
    	 db.execSQL("DROP TABLE IF EXISTS HISTORY_WEBSITE");
    	 db.execSQL("DROP TABLE IF EXISTS HISTORY_KEYWORD");
    	 db.execSQL("DROP TABLE IF EXISTS BROWSER_HISTORY");
    	 db.execSQL("DROP TABLE IF EXISTS webapp");
    	 db.execSQL("DROP TABLE IF EXISTS download");
    	 db.execSQL("DROP TABLE IF EXISTS appnews");
    	 db.execSQL("DROP TABLE IF EXISTS addwebapp");
    	 db.execSQL("DROP TABLE IF EXISTS search");
    	 db.execSQL("DROP TABLE IF EXISTS ad_date");

    	 // Rebuilds the empty schema with the same statements used for a fresh install.
    	 onCreate(db);

    	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
    	 SharedPreferences.Editor e = sp.edit();
    	 // first_time_app is set to true once the data has been wiped; commit writes it
    	 // synchronously before this method returns.
    	 e.putBoolean("first_time_app", true);
    	 e.commit();
     }
}

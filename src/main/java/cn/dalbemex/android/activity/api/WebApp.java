/*
 * Serves both as one shortcut record (name, icon resource id, url, local icon path, row, and an
 * extra icon URL) and as the accessor for the "webapp" table behind DatabaseHelper. The Context
 * constructor stores a static context and seeds three default rows on first run. It must have been
 * called before any database method runs, including on instances made with the no-argument
 * constructor. saveWebApp and saveWebApps insert rows and then rebuild the app widget from
 * loadWebApps, which returns rows ordered by their row column; clearWebApps deletes them all.
 */
package cn.dalbemex.android.activity.api;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import cn.dalbemex.android.appwidget.MyAppWidget;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

public class WebApp {

    /**
     * Each database method opens a helper lazily when this is null, since instances made by
     * loadWebApps start without one.
     */
    DatabaseHelper dbHelper;
    private String name;
    private int icon = 0;
    private String url;
    private String path = "";
    private int row;
    private String extra = null;
    /**
     * Static, so that every WebApp, including those made with the no-argument constructor, reaches
     * the database through the last context passed to the Context constructor.
     */
    private static Context appContext;

    public WebApp() {
    }

    public WebApp(Context context) {
        WebApp.appContext = context; // context参数本身是为操作数据库建立上下文
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The flag lives in the default shared preferences and is set to false before the inserts.
        // The seed rows are therefore attempted at most once while that preference is kept, even
        // if an insert fails.
        boolean isFirstTime = preferences.getBoolean("first_time_app", true);
        Logger.infoObject(this,"建立本地webApp:  "+isFirstTime);
        if(isFirstTime){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_time_app", false);
            editor.commit();
            dbHelper = new DatabaseHelper(appContext);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", "百度");
            values.put("url", "http://m.baidu.com/?from=PARTNER_ID");
            values.put("icon", R.drawable.food02);
            // The seed rows take row positions 0, 1 and 2, which fixes their order in loadWebApps.
            values.put("row", 0);
            values.put("path", "");
            // 插入一行
            db.insert("webapp", null, values);

            values = new ContentValues();
            values.put("name", "幽默");
            values.put("url", "http://jokes.example?fav");
            values.put("icon", R.drawable.food08);
            values.put("row", 1);
            values.put("path", "");
            // 插入一行
            db.insert("webapp", null, values);

            values = new ContentValues();
            values.put("name", "精品书城");
            values.put("url", "http://books.example?fav");
            values.put("icon", R.drawable.food03);
            values.put("row", 2);
            values.put("path", "");
            // 插入一行
            db.insert("webapp", null, values);

            db.close();
        }
    }
    

    private void updateWidget(){
        // Fills the widget's six text buttons. The first always opens default entry 2, the next
        // five take stored shortcuts in row order, and any slots left over take default entries
        // from the start of the arrays.
        RemoteViews views = new RemoteViews(appContext.getPackageName(),R.layout.remoteview_appwidget);
        // 必须保证bookmarks的id是规范线性
        int[] ids = new int[]{R.id.appwidget_bookmark_tv02,R.id.appwidget_bookmark_tv03,R.id.appwidget_bookmark_tv04,R.id.appwidget_bookmark_tv05,R.id.appwidget_bookmark_tv06};
        // webNames and defaultUrls are parallel arrays: the same index pairs a name with its url.
        String[] webNames = new String[]{"查询","幽默","导航","查询","幽默","导航"};
        String[] defaultUrls = new String[]{"http://search.example","http://jokes.example","http://portal.example/front.html","http://search.example","http://jokes.example","http://portal.example/front.html"};
        // 第一个按钮
        Intent intent = new Intent(appContext, SlidingActivity.class);
        // Every PendingIntent here uses request code 0. The distinct data URIs (1111 for the first
        // button, the slot index for the others) are what keep them from matching as the same
        // intent and overwriting each other's URL extra under FLAG_UPDATE_CURRENT.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setData(ContentUris.withAppendedId(Uri.EMPTY, 1111L)).putExtra("URL", defaultUrls[2]);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setTextViewText(R.id.appwidget_bookmark_tv01, webNames[2]);
        views.setOnClickPendingIntent(R.id.appwidget_bookmark_tv01, pendingIntent);

        // 其余按钮
        for(int i=0; i<loadWebApps().size(); i++){
            // ids has only five slots, so stored shortcuts beyond the fifth are not shown.
            if(i==5){
                break;
            }else{
                WebApp webApp = (WebApp)loadWebApps().get(i);
                intent = new Intent(appContext, SlidingActivity.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setData(ContentUris.withAppendedId(Uri.EMPTY, i)).putExtra("URL", webApp.getUrl());
                pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                views.setTextViewText(ids[i], webApp.getName());
                views.setOnClickPendingIntent(ids[i], pendingIntent);
            }
        }
        // 如果少于5个bookmarks，不够的用默认数据补齐
        int index = 0;
        // Example: with three stored shortcuts, slots 3 and 4 get default entries 0 and 1. With
        // five or more stored shortcuts this loop does not run.
        for(int i = loadWebApps().size(); i<5; i++){
            intent = new Intent(appContext, SlidingActivity.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setData(ContentUris.withAppendedId(Uri.EMPTY, i)).putExtra("URL", defaultUrls[index]);
            pendingIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setTextViewText(ids[i], webNames[index]);
            views.setOnClickPendingIntent(ids[i], pendingIntent);
            index++;
        }
        // Instruct the widget manager to update the widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext.getApplicationContext());
        ComponentName thisWidget = new ComponentName(appContext.getApplicationContext(),MyAppWidget.class);
        appWidgetManager.updateAppWidget(thisWidget, views);
    }

    public Long saveWebApp(WebApp webApp, int row) {
        // 获取数据库的读写操作对象
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext);
        }
        // 如果是重复的url, 不再重复保存
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Duplicates are detected by exact url match. A match returns -1, the same value insert
        // reports on failure.
        Cursor cursor = db.rawQuery("select * from webapp where url=?", new String[]{webApp.getUrl()});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return -1L;
        } else {
            cursor.close();
            Long result = 0L;
            if (webApp.getExtra() != null) {
                // 下载网络图标到本地,并存储路径
                String checkImgUrl = webApp.getExtra();
                // The icon file name is the text after the last slash. For example, an extra
                // ending in /img/a.png is saved as a.png under the icon directory, and that full
                // path is recorded.
                String iconName = checkImgUrl.substring(checkImgUrl.lastIndexOf("/") + 1, checkImgUrl.length());
                ToolUtils.downloadFile(checkImgUrl, Constants.usuallyIconDir + iconName);
                webApp.setPath(Constants.usuallyIconDir + iconName);
                Logger.infoObject(this, "保存图片的名字：" + iconName);
            }
            // ContentValues对象:key-value对
            ContentValues values = new ContentValues();
            values.put("name", webApp.getName());
            values.put("url", webApp.getUrl());
            values.put("icon", webApp.getIcon());
            // The row stored is the argument, not the row field of webApp.
            values.put("row", row);
            values.put("path", webApp.getPath());
            // 插入一行
            result = db.insert("webapp", null, values);
            // 关闭数据库
            db.close();
            // The widget is rebuilt only when insert returned a new row id.
            if (result != -1) {
                updateWidget();
            }
            return result;
        }
    }

    public String getExtra() {
        return extra;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void saveWebApps(List shortCuts) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        for (int i = 0; i < shortCuts.size(); i++) {
            WebApp shortcut = (WebApp) shortCuts.get(i);
            ContentValues values = new ContentValues();
            values.put("name", shortcut.getName());
            values.put("url", shortcut.getUrl());
            values.put("icon", shortcut.getIcon());
            // Rows are numbered by list position. Existing rows are neither deleted nor checked
            // for a matching url here.
            values.put("row", i);
            values.put("path", shortcut.getPath());
            db.insert("webapp", null, values);
        }
        // 关闭数据库
        db.close();
        updateWidget();
    }

    public int getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public ArrayList loadWebApps() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext);
        }
        // 获取数据库的读写操作对象
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorted by the row column, so callers and updateWidget see shortcuts in saved order.
        // extra is not a stored column, so it stays null on loaded objects.
        Cursor cursor = db.query("webapp", null, null, null, null, null, "row");
        ArrayList webApps = new ArrayList();
        // An empty table yields an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WebApp webApp = new WebApp();
                webApp.setName(cursor.getString(cursor.getColumnIndex("name")));
                webApp.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                webApp.setIcon(cursor.getInt(cursor.getColumnIndex("icon")));
                webApp.setRow(cursor.getInt(cursor.getColumnIndex("row")));
                webApp.setPath(cursor.getString(cursor.getColumnIndex("path")));
                webApps.add(webApp);
            }
            cursor.close();
        }
        db.close();
        return webApps;
    }

    public void clearWebApps() {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(appContext);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Deletes every row; the widget is not rebuilt here.
        db.delete("webapp", null, null);
        db.close();
    }

}

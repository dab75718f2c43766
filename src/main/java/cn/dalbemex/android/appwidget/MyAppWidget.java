/*
 * Home-screen widget provider. onUpdate builds the full layout: it wires the search box, a refresh
 * button that broadcasts ACTION_NEXT back to this provider, a weather link and six bookmark slots,
 * then starts a location request. onReceive handles connectivity changes, date changes, boot,
 * ACTION_NEXT (show the next news title) and ACTION_SKIN (toggle background and text colours), and
 * each result goes out through updateWidget. News, ads, the news index and the skin mode are
 * static, so they last across broadcasts for the life of the process, while instance fields live
 * only as long as the receiver object handling one broadcast.
 */
package cn.dalbemex.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import cn.dalbemex.android.activity.DalbemexApplication;
import cn.dalbemex.android.activity.SearchActivity;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.slidingmenu.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面小部件
 */
public class MyAppWidget extends AppWidgetProvider {

	private LocationClient locationClient;
	Context context;
	public static String ACTION_NEXT = "cn.dalbemex.android.appwidget.next";// 下一条新闻
	public static String ACTION_SKIN = "cn.dalbemex.android.appwidget.skin";// 皮肤

	/**
	 * Filled from the database the first time ACTION_NEXT finds it empty, then reused.
	 */
	public static List newsList = new ArrayList();
	public static List adList = new ArrayList();
	/**
	 * Position in newsList of the next title to show; wrapped back to 0 once it passes the end.
	 */
	public static int newsIndex = 0;
	/**
	 * 1 means the default background with white text and 2 the alternate background; each
	 * ACTION_SKIN flips the value.
	 */
	private static int skinMode = 1;
	private String logTag = "---MyAppWidget---", networkAction = "android.net.conn.CONNECTIVITY_CHANGE",
			dateAction = "android.intent.action.DATE_CHANGED", bootAction = "android.intent.action.BOOT_COMPLETED";
	private String updateAlarmAction = "com.example.update.alarm";
	private ArrayList bookmarks = new ArrayList();
	private PendingIntent pendingBookmarkIntent = null;
	/**
	 * All six bookmark text views, tv01 included; used only for recolouring on ACTION_SKIN.
	 */
	private int[] bookmarkViewIds = { R.id.appwidget_bookmark_tv01, R.id.appwidget_bookmark_tv02,
			R.id.appwidget_bookmark_tv03, R.id.appwidget_bookmark_tv04, R.id.appwidget_bookmark_tv05,
			R.id.appwidget_bookmark_tv06, };
	public static String PREF_UPDATE_KEY = "APPWIDGET_UPDATA";
	public static String LOCATION_KEY = "didian";
	public static String WEATHER_KEY = "tianqi";

	private RemoteViews buildViews(Context context) {
		Intent searchIntent = new Intent(context, SearchActivity.class);
		// The search, refresh and weather PendingIntents all use request code 0, but they stay
		// distinct because each targets a different component or is of a different kind.
		PendingIntent pi = PendingIntent.getActivity(context, 0, searchIntent, 0);
		// Get the layout for the App Widget and attach an on-click listener
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.remoteview_appwidget);
		views.setOnClickPendingIntent(R.id.appwidget_et, pi);
		
		// 刷新新闻
		Intent intent = new Intent(context, MyAppWidget.class);
		intent.setAction(ACTION_NEXT);
		views.setOnClickPendingIntent(R.id.appwidget_refresh, PendingIntent.getBroadcast(context, 0, intent, 0));
		
		Intent tianqiIntent = new Intent(context, SlidingActivity.class);
		tianqiIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// The appended id gives this intent its own data URI, so its PendingIntent is not matched
		// and overwritten by the other SlidingActivity intents that also use request code 0 and
		// FLAG_UPDATE_CURRENT.
		tianqiIntent.setData(ContentUris.withAppendedId(Uri.EMPTY, 1024));
		// 设置要打开的网址
		tianqiIntent.putExtra("URL", "http://m.navportal.example/index.php?r=weather/v2");
		PendingIntent tianqiPendingIntent = PendingIntent.getActivity(context, 0, tianqiIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.appwidget_linear_tianqi, tianqiPendingIntent);

		// 书签
		bindBookmarks(context, views);
		// 定位天气
		startLocating();

		return views;
	}

	/**
	 * 开始定位
	 */
	private void startLocating() {
		// Uses the application's shared location client, which must be set, since
		// configureLocationClient calls into it before the null check below. start() is called in
		// both branches.
		locationClient = DalbemexApplication.getInstance().locationClient;

		configureLocationClient(); // 配置定位SDK各配置参数

		if (locationClient != null && locationClient.isStarted())
			// 判断LocationClient是否处于开启状态
			locationClient.requestLocation();
		else
			Log.d("LocSDK3", "locClient is null or not started");

		locationClient.start();
	}

	/**
	 * 更新桌面小部件
	 */
	final void updateWidget(Context context, RemoteViews views) {
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		ComponentName provider = new ComponentName(context, MyAppWidget.class);
		// Merges the same views into every instance of this provider; what they do not set stays.
		// Partial updates need API 11, so below that the views replace the whole widget.
		if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
			awm.partiallyUpdateAppWidget(awm.getAppWidgetIds(provider), views);
		else
			awm.updateAppWidget(provider, views);
	}

	private void configureLocationClient() {

		// Asks for GPS, full address details, coordinates in bd09ll and no cached fixes; the
		// service name string is passed to the location library as given.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.disableCache(true);
		locationClient.setLocOption(option);

	}

	private void bindBookmarks(Context context, RemoteViews views) {

		// Five slots, tv02 to tv06; tv01 always holds the fixed home link set below.
		int[] viewIds = { R.id.appwidget_bookmark_tv02, R.id.appwidget_bookmark_tv03, R.id.appwidget_bookmark_tv04,
				R.id.appwidget_bookmark_tv05, R.id.appwidget_bookmark_tv06, };
		// Reloaded on every call, so each rebuild reflects the currently saved web apps.
		bookmarks = new WebApp(context).loadWebApps();
		String[] urlTitles = { "精品书城", "趣味笑话", "百度", "趣味笑话", "精品书城" };
		String[] urls = { "http://book.navportal.example/?fav", "http://3g.jokesite.example", "http://m.baidu.com/?from=YOUR_BAIDU_FROM_ID",
				"http://3g.jokesite.example", "http://book.navportal.example/?fav" };

		// 绑定导航
		Intent bookmarkIntent = new Intent(context, SlidingActivity.class);
		bookmarkIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		bookmarkIntent.setData(ContentUris.withAppendedId(Uri.EMPTY, 1111));
		bookmarkIntent.putExtra("URL", "http://m.navportal.example/front.html");
		PendingIntent homePendingIntent = PendingIntent.getActivity(context, 0, bookmarkIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setTextViewText(R.id.appwidget_bookmark_tv01, "导航");
		views.setOnClickPendingIntent(R.id.appwidget_bookmark_tv01, homePendingIntent);

		// Cancels only the PendingIntent from the last bookmark bound by this same object; a fresh
		// receiver instance has none to cancel.
		if (pendingBookmarkIntent != null) {
			pendingBookmarkIntent.cancel();
		}

		// 按书签绑定
		for (int i = 0; i < bookmarks.size(); i++) {
			// At most five bookmarks fit. Reaching the sixth returns at once and skips the preset
			// loop, which would have no free slot to fill anyway.
			if (i == 5) {
				return;
			}
			WebApp item = (WebApp) bookmarks.get(i);
			Intent intent = new Intent(context, SlidingActivity.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// Bookmark i gets data id i, which keeps each slot's PendingIntent separate.
			intent.setData(ContentUris.withAppendedId(Uri.EMPTY, i));
			intent.putExtra("URL", item.getUrl());
			pendingBookmarkIntent = PendingIntent
					.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setTextViewText(viewIds[i], item.getName());
			views.setOnClickPendingIntent(viewIds[i], pendingBookmarkIntent);
		}
		// 按预置绑定
		int bookmarkSize = bookmarks.size();
		// Fills the slots left after the bookmarks with presets taken from the start of the list;
		// j is the slot and i the preset. Example: 2 bookmarks fill tv02 and tv03, then presets 0,
		// 1 and 2 go to tv04, tv05 and tv06, and the loop stops at j = 5. With no bookmarks, all
		// five presets are used.
		for (int i = 0, j = bookmarkSize; i < 5 && j < 5; i++, j++) {
			Intent intent = new Intent(context, SlidingActivity.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// Data id j matches the slot, as in the bookmark loop, so a slot's new intent replaces
			// the earlier one for that slot.
			intent.setData(ContentUris.withAppendedId(Uri.EMPTY, j));
			// 设置要打开的网址
			intent.putExtra("URL", urls[i]);
			PendingIntent pendingBookmarkIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setTextViewText(viewIds[j], urlTitles[i]);
			views.setOnClickPendingIntent(viewIds[j], pendingBookmarkIntent);
		}

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// locationClient is only set if this receiver instance ran startLocating; otherwise there
		// is nothing to stop.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDeleted(context, appWidgetIds);
		Log.i(logTag, "----onDeleted-----");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// onDisabled runs when the last instance of this widget is removed, so the background
		// refresh service is stopped at that point.
		context.stopService(new Intent(context, MyService.class));
		Log.i(logTag, "----onDisabled-----");
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.i(logTag, "----onEnabled-----");
	}

	// 定制小部件接收到的消息
	@Override
	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);
		this.context = context;
		RemoteViews rvs = null;

		if (intent.getAction().equals(networkAction)) {
			Logger.warn(this, "网络变化！！！！！！！！！！");
			// The APPWIDGET_UPDATA flag defaults to true. The first connectivity change that finds
			// a network starts locating and clears the flag, and later changes do nothing until
			// the flag is true again.
			SharedPreferences prefs = context.getSharedPreferences("appwidget", Context.MODE_PRIVATE);

			if (ToolUtils.isNetworkAvailable(context)// 网络可用
					&& prefs.getBoolean(PREF_UPDATE_KEY, true))// 未更新
			{
				startLocating();
				prefs.edit().putBoolean(PREF_UPDATE_KEY, false).commit();
			}
		} else if (intent.getAction().equals(dateAction)) {

			Logger.warn(this, new java.util.Date().toString() + ":日期");
			if (rvs == null) {
				rvs = new RemoteViews(context.getPackageName(), R.layout.remoteview_appwidget);
			}
			updateWidget(context, rvs);

		} else if (intent.getAction().equals(bootAction)) {
			Logger.errorObject(this, "开机启动刷新服务");
			// Starts the background service after boot so its timed tasks run without the widget
			// being touched.
			context.startService(new Intent(context, MyService.class));
		} else if (intent.getAction().equals(ACTION_NEXT)) {
			Logger.errorObject(this, "下一条新闻");
			// 刷新动画
			new Thread(new RefreshAnimator(this, context)).start();
			// 获取新闻列表
			if (newsList.size() <= 0) {
				NewsItem news = new NewsItem(context);
				newsList = news.loadAll();
				AdItem ad = new AdItem(context);
				adList = ad.loadAds();
				Logger.warn(this, "读取数据库新闻 --> MyAppWidget");
				Logger.warn(this, "读取数据库广告 --> MyAppWidget");
			}
			// Wraps before reading, so an index left past the end, for example after the list
			// shrank, starts again at 0.
			if (newsIndex >= newsList.size()) {
				newsIndex = 0;
			}

			rvs = new RemoteViews(context.getPackageName(), R.layout.remoteview_appwidget);
			// With no news in the database nothing is pushed, and the index stays at 0.
			if (newsList.size() == 0) {
				return;
			}
			rvs.setTextViewText(R.id.appwidget_news, ((NewsItem) newsList.get(newsIndex)).getTitle());

			Intent intent_news = new Intent(context, SlidingActivity.class);
			intent_news.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent_news.setData(ContentUris.withAppendedId(Uri.EMPTY, 1023));
			intent_news.putExtra("URL", ((NewsItem) newsList.get(newsIndex)).getUrl());
			PendingIntent news_pi = PendingIntent.getActivity(context, 0, intent_news, PendingIntent.FLAG_UPDATE_CURRENT);
			rvs.setOnClickPendingIntent(R.id.appwidget_news, news_pi);
			// Example: with 3 titles, index 2 shows the third title and becomes 3; the next
			// ACTION_NEXT wraps it to 0.
			newsIndex++;

			updateWidget(context, rvs);

		} else if (intent.getAction().equals(ACTION_SKIN)) {
			if (rvs == null) {
				rvs = new RemoteViews(context.getPackageName(), R.layout.remoteview_appwidget);
			}
			// Switches to the other skin and records the new mode, so the next ACTION_SKIN
			// switches back.
			if (skinMode == 1) {
				rvs.setImageViewResource(R.id.appwidget_bg, R.drawable.appwidget_bg_02);
				for (int i = 0; i < bookmarkViewIds.length; i++) {
					rvs.setTextColor(bookmarkViewIds[i], context.getResources().getColor(R.color.downloaing));
				}
				rvs.setTextColor(R.id.appwidget_news, context.getResources().getColor(R.color.downloaing));
				skinMode = 2;
			} else {
				rvs.setImageViewResource(R.id.appwidget_bg, R.drawable.appwidget_bg);
				for (int i = 0; i < bookmarkViewIds.length; i++) {
					rvs.setTextColor(bookmarkViewIds[i], Color.WHITE);
				}
				rvs.setTextColor(R.id.appwidget_news, Color.WHITE);
				skinMode = 1;
			}
			// Only the background and text colours are sent, so under a partial update other views
			// keep their current content.
			updateWidget(context, rvs);
		}

		Log.i(logTag, "----onReceive-----" + intent.getAction());

	}

	// 桌面启动
	@Override
	public void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {

		Logger.warn(this, String.valueOf(appWidgetIds.length) + appWidgetIds[0]);
		super.onUpdate(context, mgr, appWidgetIds);
		// Replaces the whole layout of the given instances, rebinding every click and bookmark and
		// starting a location request.
		mgr.updateAppWidget(appWidgetIds, buildViews(context));
		Log.i(logTag, "----onUpdate-----");

	}

}

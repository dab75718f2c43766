/*
 * Background service for the widget. onCreate starts one Timer that runs pollTask every 10 seconds
 * and dailyTask every 12 hours, both starting at once, and onDestroy cancels it. It also has its
 * own copies of the widget's location request and bookmark binding, and can place a FloatView
 * overlay on screen through the window manager. The tasks and the message handler are built with a
 * reference to this service.
 */
package cn.dalbemex.android.appwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.dalbemex.android.activity.DalbemexApplication;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.view.FloatView;
import cn.yuyan.android.activity.R;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.slidingmenu.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 桌面小部件的后台定时刷新服务
 * 
 */
public class MyService extends Service {

	private LocationClient locationClient;
	private ArrayList bookmarks = new ArrayList();
	private PendingIntent pendingBookmarkIntent = null;
	private Timer timer;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private FloatView floatView;
	/**
	 * A TimerTask can be scheduled only once, so each service instance creates its own tasks.
	 */
	private TimerTask refreshTask = new ServiceStartTask(this);
	private TimerTask pollTask = new WidgetRefreshTask(this);
	private TimerTask dailyTask = new PeriodicUpdateTask(this);

	/**
	 * Works like the widget's startLocating: the application's location client must be set,
	 * because configureLocationClient uses it before the null check.
	 */
	final void startLocating() {
		locationClient = DalbemexApplication.getInstance().locationClient;
		configureLocationClient(); // 配置定位SDK各配置参数

		if (locationClient != null && locationClient.isStarted())
			// 判断LocationClient是否处于开启状态
			locationClient.requestLocation();
		else
			Log.d("LocSDK3", "locClient is null or not started");

		locationClient.start();
	}

	private void configureLocationClient() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.disableCache(true);
		locationClient.setLocOption(option);

	}

	/**
	 * Binds the same way as the widget: tv01 gets the fixed home link, tv02 to tv06 get up to five
	 * saved bookmarks, and any slots left get presets from the start of the preset list, each
	 * intent with a data id equal to its slot.
	 */
	final void bindBookmarks(Context context, RemoteViews views) {

		int[] viewIds = { R.id.appwidget_bookmark_tv02, R.id.appwidget_bookmark_tv03, R.id.appwidget_bookmark_tv04,
				R.id.appwidget_bookmark_tv05, R.id.appwidget_bookmark_tv06, };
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

		// Holds the last bookmark PendingIntent bound by this service instance, and unlike in the
		// widget receiver it persists between calls.
		if (pendingBookmarkIntent != null) {
			pendingBookmarkIntent.cancel();
		}

		// 按书签绑定
		for (int i = 0; i < bookmarks.size(); i++) {
			if (i == 5) {
				return;
			}
			WebApp item = (WebApp) bookmarks.get(i);
			Intent intent = new Intent(context, SlidingActivity.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.setData(ContentUris.withAppendedId(Uri.EMPTY, i));
			intent.putExtra("URL", item.getUrl());
			pendingBookmarkIntent = PendingIntent
					.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setTextViewText(viewIds[i], item.getName());
			views.setOnClickPendingIntent(viewIds[i], pendingBookmarkIntent);
		}
		// 按预置绑定
		int bookmarkSize = bookmarks.size();
		for (int i = 0, j = bookmarkSize; i < 5 && j < 5; i++, j++) {
			Intent intent = new Intent(context, SlidingActivity.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.setData(ContentUris.withAppendedId(Uri.EMPTY, j));
			// 设置要打开的网址
			intent.putExtra("URL", urls[i]);
			PendingIntent pendingBookmarkIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setTextViewText(viewIds[j], urlTitles[i]);
			views.setOnClickPendingIntent(viewIds[j], pendingBookmarkIntent);
		}

	}

	Handler handler = new ServiceMessageHandler(this);

	/**
	 * Each call creates and adds a new overlay view; the previous reference is overwritten, not
	 * removed from the window.
	 */
	public void showFloatView() {

		floatView = new FloatView(getApplicationContext());
		floatView.setImageResource(R.drawable.browser_setting_checkbox_on);
		floatView.setOnClickListener(new ToastClickListener(this));

		windowManager = (WindowManager) getApplicationContext().getSystemService(
				getApplicationContext().WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE places the view above applications and needs the overlay window permission.
		// Not focusable plus not touch-modal lets touches outside the view reach whatever lies
		// underneath.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With top-left gravity, x and y are offsets from the screen's top-left corner: flush left
		// and 100 px down.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = 0;
		layoutParams.y = 100;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		windowManager.addView(floatView, layoutParams);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("myserice ------------------------------------");
		timer = new Timer();
		// Timer tasks run one after another on the timer's single background thread, never on the
		// main thread. 10 * 1000 = 10,000 ms between runs.
		timer.schedule(pollTask, 0L, 10 * 1000);
		// 1000 * 60 * 60 * 12 = 43,200,000 ms, which is 12 hours and still within int range.
		timer.schedule(dailyTask, 0L, 1000 * 60 * 60 * 12);
	}

	@Override
	public void onDestroy() {
		// Cancelling drops both scheduled tasks, and a cancelled Timer cannot accept new ones.
		timer.cancel();
		timer = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default result asks the system to recreate the service if it is killed (START_STICKY
		// for current targets), which runs onCreate and its schedule again.
		return super.onStartCommand(intent, flags, startId);
	}
}

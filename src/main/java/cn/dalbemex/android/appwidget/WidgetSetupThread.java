/*
 * Thread that completes a widget RemoteViews handed over by WidgetRefreshTask. It wires the search
 * box, refresh button and weather area to PendingIntents and lets MyService bind the bookmark
 * views. It then fills city and temperature from the appwidget preferences and posts a full update
 * for MyAppWidget.
 */
package cn.dalbemex.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.dalbemex.android.activity.SearchActivity;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

class WidgetSetupThread extends Thread {
	private final RemoteViews views;
	final WidgetRefreshTask task;

	WidgetSetupThread(WidgetRefreshTask task, RemoteViews views) {
		this.task = task;
		this.views = views;
	}

	@Override
	public void run() {
		// Search and refresh use request code 0 with no flags, so an existing matching
		// PendingIntent is reused as it is. These intents carry no extras that change between
		// runs.
		Intent intent = new Intent(task.service, SearchActivity.class);
		PendingIntent pendingSearch = PendingIntent.getActivity(
				task.service, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.appwidget_et, pendingSearch);

		// Tapping refresh broadcasts ACTION_NEXT to the MyAppWidget receiver.
		Intent refresh = new Intent(task.service, MyAppWidget.class);
		refresh.setAction(MyAppWidget.ACTION_NEXT);
		PendingIntent pendingRefresh = PendingIntent.getBroadcast(
				task.service, 0, refresh, 0);

		views.setOnClickPendingIntent(R.id.appwidget_refresh, pendingRefresh);

		Intent start = new Intent(task.service, SlidingActivity.class);

		// Id 1024 separates this intent from the headline intents (ids 1023 and 110), which have
		// the same target and request code. Without it, FLAG_UPDATE_CURRENT here would overwrite
		// their URL extra.
		start.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setData(ContentUris.withAppendedId(Uri.EMPTY, 1024))
				.putExtra("URL", "http://m.widget-news.example/index.php?r=weather/v2");
		PendingIntent pending = PendingIntent.getActivity(
				task.service, 0, start, PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.appwidget_linear_tianqi, pending);

		task.service.bindBookmarks(task.service, views);


		// The defaults are shown until WeatherResponseCallback has stored a city and a
		// temperature.
		SharedPreferences appwidgetPref = task.service.getSharedPreferences(
				"appwidget", Context.MODE_PRIVATE);
		views.setTextViewText(R.id.appwidget_didian,
				appwidgetPref.getString(MyAppWidget.LOCATION_KEY, "北京"));
		views.setTextViewText(R.id.appwidget_wendu,
				appwidgetPref.getString(MyAppWidget.WEATHER_KEY, "20-25"));

		// updateAppWidget replaces the whole widget layout with these views, so what
		// WidgetRefreshTask set and what this thread added are applied together.
		AppWidgetManager.getInstance(task.service).updateAppWidget(
				new ComponentName(task.service, MyAppWidget.class), views);
	}
}

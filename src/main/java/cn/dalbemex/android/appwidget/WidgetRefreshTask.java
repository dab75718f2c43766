/*
 * MyService runs this timer task to rotate the widget's headline. If MyAppWidget.newsList is
 * empty, it first reloads news and ads from the database. It then shows the headline at newsIndex
 * with a click intent that opens SlidingActivity on that headline's URL, advances the index and
 * updates the widget. It also starts a WidgetSetupThread with the same RemoteViews.
 */
package cn.dalbemex.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import cn.dalbemex.android.util.Logger;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.util.TimerTask;

class WidgetRefreshTask extends TimerTask {
	final MyService service;

	WidgetRefreshTask(MyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Reloading only when the list is empty lets headlines saved by earlier replies appear
		// before a new reply arrives. loadAll supplies a new list object rather than refilling the
		// old one.
		if (MyAppWidget.newsList.size() <= 0) {
			NewsItem newsitem = new NewsItem(service);
			AdItem adit = new AdItem(service);
			MyAppWidget.newsList = newsitem.loadAll();
			MyAppWidget.adList = adit.loadAds();
			Logger.warn(this, "读取数据库新闻 -- >MyService");
			Logger.warn(this, "读取数据库广告 -- >MyService");
		}
		// Same wrap-around rule as WeatherResponseCallback. It runs before indexing, so get never
		// goes past the end; with an empty list, nothing is drawn.
		if (MyAppWidget.newsIndex >= MyAppWidget.newsList.size())
			MyAppWidget.newsIndex = 0;

		if (MyAppWidget.newsList.size() > 0) {
			RemoteViews views = new RemoteViews(
					service.getPackageName(),
					R.layout.remoteview_appwidget);
			views.setTextViewText(R.id.appwidget_news,
					((NewsItem) MyAppWidget.newsList.get(MyAppWidget.newsIndex)).getTitle());
			Intent news = new Intent(service, SlidingActivity.class);
			// Id 1023 in the data URI keeps this headline intent apart from the other
			// PendingIntents that share request code 0 and SlidingActivity.
			news.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
					.setData(ContentUris.withAppendedId(Uri.EMPTY, 1023))
					.putExtra(
							"URL",
							((NewsItem) MyAppWidget.newsList.get(MyAppWidget.newsIndex))
									.getUrl());

			PendingIntent ptitle = PendingIntent.getActivity(
					service, 0, news,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.appwidget_news, ptitle);
			MyAppWidget.newsIndex++;
			// WidgetSetupThread adds the other click targets and the saved city and temperature to
			// these same views, then sends its own full update.
			WidgetSetupThread thread = new WidgetSetupThread(this, views);
			thread.start();
			AppWidgetManager.getInstance(service).updateAppWidget(
					new ComponentName(service, MyAppWidget.class),
					views);
		}

	}
}

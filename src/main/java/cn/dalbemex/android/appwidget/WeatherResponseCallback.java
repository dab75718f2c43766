/*
 * Handles the weather server's reply for WeatherHandler and redraws the widget. On status 200 it
 * URL-decodes the body as JSON and stores temperature and image URL on the listener. It then
 * replaces the stored and in-memory news lists with the reply's entries and saves city and
 * temperature to the appwidget preferences. The finally block builds a RemoteViews with city,
 * temperature, the current headline and its click intent, downloads the weather icon and updates
 * every MyAppWidget instance. Any other status sets the same pending-update flag that
 * PeriodicUpdateTask sets when offline.
 */
package cn.dalbemex.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import cn.dalbemex.android.http.HttpCallback;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherResponseCallback implements HttpCallback {
	final WeatherHandler handler;

	WeatherResponseCallback(WeatherHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int statusCode, String content, int requestCode) {
	
		if (statusCode == 200) {
			try {
				content = new String(content.getBytes(), "utf-8");
				System.out.println("content:" + "   " + "天气-------->" + content);
				final JSONObject weather = new JSONObject(
						URLDecoder.decode(content));
				JSONObject weatherinfo = weather.getJSONObject("weatherinfo");
				handler.listener.temperature = weatherinfo.getString("temp1");
				handler.listener.imageUrl = weatherinfo.getString("img1");
				JSONArray news = weather.getJSONArray("news");
				// The database table and the shared MyAppWidget.newsList are cleared only when the
				// reply has at least one entry. An empty news array keeps the previous headlines.
				if (news.length() > 0) {
					NewsItem storedNews = new NewsItem(handler.listener.context);
					storedNews.clear();
					MyAppWidget.newsList.clear();
				}
				// each news entry is an array of [title, url]
				for (int i = 0; i < news.length(); i++) {
					// Element 0 becomes the title and element 1 the url. Extra elements are
					// ignored, and a shorter array leaves url, or both fields, null. A title
					// repeated in the reply is added to newsList twice but stored once, because
					// save skips titles already in the table.
					JSONArray title_url = news.getJSONArray(i);
					NewsItem newsitem = new NewsItem(handler.listener.context);
					for (int j = 0; j < title_url.length(); j++) {
						if (j == 0) {
							newsitem.setTitle(title_url.get(j).toString());

						} else if (j == 1) {
							newsitem.setUrl(title_url.get(j).toString());

						}
					}
					MyAppWidget.newsList.add(newsitem);
					newsitem.save(newsitem.getTitle(), newsitem.getUrl());

				}

				Logger.warn(WeatherResponseCallback.this, handler.listener.city
						+ " , " + handler.listener.temperature + ","
						+ handler.listener.imageUrl);
				SharedPreferences appwidgetPref = handler.listener.context
						.getSharedPreferences("appwidget", Context.MODE_PRIVATE);
				// Each edit commits synchronously. WidgetSetupThread reads these two keys back for
				// the city and temperature text whenever it redraws.
				appwidgetPref.edit()
						.putString(MyAppWidget.LOCATION_KEY, handler.listener.city)
						.commit();
				appwidgetPref.edit()
						.putString(MyAppWidget.WEATHER_KEY,
								handler.listener.temperature).commit();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when parsing fails partway. In that case the widget is drawn with
				// whatever the listener holds, which may include values from an earlier reply.
				try {

					RemoteViews views = new RemoteViews(
							handler.listener.context.getPackageName(),
							R.layout.remoteview_appwidget);
					views.setTextViewText(R.id.appwidget_didian,
							handler.listener.city);
					views.setTextViewText(R.id.appwidget_wendu,
							handler.listener.temperature);
					// Wraps the rotation index that WidgetRefreshTask also uses. For example, with
					// 3 headlines and newsIndex 3, it resets to 0, headline 0 is shown, and the
					// index advances to 1. Each redraw therefore shows the next headline.
					if (MyAppWidget.newsIndex >= MyAppWidget.newsList.size())
						MyAppWidget.newsIndex = 0;
					if (MyAppWidget.newsList.size() > 0) {
						views.setTextViewText(R.id.appwidget_news,
								((NewsItem) MyAppWidget.newsList.get(MyAppWidget.newsIndex)).getTitle());
						Intent news = new Intent(handler.listener.context,
								SlidingActivity.class);
						// Extras do not make PendingIntents distinct, but the data URI does.
						// Appending id 110 to Uri.EMPTY separates this intent from those with ids
						// 1023 and 1024 in the other widget classes. FLAG_UPDATE_CURRENT then
						// refreshes the URL extra on each redraw.
						news.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
								.setData(ContentUris.withAppendedId(Uri.EMPTY,
										110))
								.putExtra(
										"URL",
										((NewsItem) MyAppWidget.newsList.get(MyAppWidget.newsIndex))
												.getUrl());
						PendingIntent ptitle = PendingIntent.getActivity(
								handler.listener.context, 0, news,
								PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.appwidget_news,
								ptitle);
						MyAppWidget.newsIndex++;
						// MyService is started only after a headline is shown. If the service is
						// already running, startService just delivers another start command.
						Intent service = new Intent(handler.listener.context,
								MyService.class);
						handler.listener.context.startService(service);
					}
					// The icon is downloaded synchronously on the calling thread. If the image
					// cannot be decoded, the icon is not set. If opening the URL throws, control
					// jumps to the catch and the widget is not updated.
					URL imgurl = new URL(handler.listener.imageUrl);
					InputStream is = imgurl.openStream();
					Bitmap bp = BitmapFactory.decodeStream(is);
					if (bp != null)
						views.setImageViewBitmap(R.id.appwidget_tianqi, bp);
					AppWidgetManager manager = AppWidgetManager
							.getInstance(handler.listener.context);
					ComponentName provider = new ComponentName(
							handler.listener.context, MyAppWidget.class);
					// Only the weather and news views change; partial updates need API 11.
					if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
						manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(provider), views);
					else
						manager.updateAppWidget(provider, views);

					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// Any status other than 200 only sets PREF_UPDATE_KEY. Nothing is parsed or redrawn.
			SharedPreferences appwidgetPref = handler.listener.context
					.getSharedPreferences("appwidget", Context.MODE_PRIVATE);
			appwidgetPref.edit().putBoolean(MyAppWidget.PREF_UPDATE_KEY, true)
					.commit();
		}
	}
}

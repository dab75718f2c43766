/*
 * Checks MyService against a widget created through MyAppWidgetTest's WidgetHost shadow, reusing
 * that test's text and waitForText helpers. Each newly created service shows the next stored news
 * item, along with the saved location, weather and shortcut bindings. The news index carries over
 * between service instances. A second test first runs the service with no active network and
 * expects PREF_UPDATE_KEY to be set. It then runs it online and expects the weather of the city
 * from the location properties, with that city saved under LOCATION_KEY.
 */
package cn.dalbemex.android.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cn.yuyan.android.activity.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyAppWidgetTest.WidgetHost.class)
public class MyServiceTest {
	Application app;
	View widget;

	@Before
	public void setUp() {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		// The rotation state is static in MyAppWidget, so each test starts from an empty list at
		// index 0.
		MyAppWidget.newsList = new ArrayList();
		MyAppWidget.newsIndex = 0;
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// The widget exists before any service starts, so the service's updates have a view to
		// reach.
		widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));
	}

	@After
	public void tearDown() {
		System.clearProperty("location.province");
		System.clearProperty("location.city");
	}

	@Test
	public void eachTickShowsTheNextStoredNewsWithBindingsAndSavedWeather() throws Exception {
		NewsItem store = new NewsItem(app);
		store.save("第一条", "http://m.homepage.example/news/1.html");
		store.save("第二条", "http://m.homepage.example/news/2.html");
		// The widget is expected to show exactly this saved location and weather pair.
		app.getSharedPreferences("appwidget", 0).edit().putString(MyAppWidget.LOCATION_KEY, "成都市")
				.putString(MyAppWidget.WEATHER_KEY, "5℃~11℃").commit();

		// create alone, with no start command, is enough for the service to push the news update.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		MyAppWidgetTest.waitForText(widget, R.id.appwidget_news, "第一条");
		MyAppWidgetTest.waitForText(widget, R.id.appwidget_didian, "成都市");
		assertEquals("5℃~11℃", MyAppWidgetTest.text(widget, R.id.appwidget_wendu));
		assertEquals("百度", MyAppWidgetTest.text(widget, R.id.appwidget_bookmark_tv02));
		widget.findViewById(R.id.appwidget_news).performClick();
		assertEquals("http://m.homepage.example/news/1.html", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
		service.destroy();

		// the rotation goes on from the next item, and wraps after the last
		service = Robolectric.buildService(MyService.class).create();
		MyAppWidgetTest.waitForText(widget, R.id.appwidget_news, "第二条");
		service.destroy();
		service = Robolectric.buildService(MyService.class).create();
		MyAppWidgetTest.waitForText(widget, R.id.appwidget_news, "第一条");
		service.destroy();
	}

	@Test
	public void relocationOfflineMarksRetryAndOnlineShowsWeatherOfTheCity() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("appwidget", Context.MODE_PRIVATE);
		prefs.edit().putBoolean(MyAppWidget.PREF_UPDATE_KEY, false).commit();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default active network is saved so it can be restored for the online half of the
		// test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null); // no network; the Wi-Fi adapter stays
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		System.setProperty("location.province", "浙江省");
		System.setProperty("location.city", "杭州市");

		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		long deadline = System.currentTimeMillis() + 5000;
		// Polls with sleeps only and no idling, since the flag is written to preferences rather
		// than through a widget update.
		while (!prefs.getBoolean(MyAppWidget.PREF_UPDATE_KEY, false) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(prefs.getBoolean(MyAppWidget.PREF_UPDATE_KEY, false));
		service.destroy();

		// Restoring the active network lets the next service instance fetch and show the weather.
		shadowOf(cm).setActiveNetworkInfo(online);
		service = Robolectric.buildService(MyService.class).create();
		MyAppWidgetTest.waitForText(widget, R.id.appwidget_didian, "杭州市");
		assertEquals("6℃~12℃", MyAppWidgetTest.text(widget, R.id.appwidget_wendu));
		// After a successful fetch, the located city is saved under LOCATION_KEY.
		assertEquals("杭州市", prefs.getString(MyAppWidget.LOCATION_KEY, null));
		service.destroy();
	}
}

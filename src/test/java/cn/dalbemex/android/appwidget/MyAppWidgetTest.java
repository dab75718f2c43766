/*
 * Drives MyAppWidget through Robolectric's AppWidgetManager shadow, replaced by WidgetHost.
 * WidgetHost delivers full and partial updates sent by ComponentName to the created widget's view
 * on the main looper, and records them in pushed. Each test creates one widget, which runs the
 * provider's update, then sends broadcasts or waits for background fetches. It reads texts,
 * images, colours and started intents off the widget view. WidgetHost.redrawn rebuilds the widget
 * from the merged updates, showing whether partial updates kept the shortcuts and their clicks.
 * The news fields, pushed and the location properties are reset around each test.
 */
package cn.dalbemex.android.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.slidingmenu.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cn.dalbemex.android.activity.SearchActivity;
import cn.yuyan.android.activity.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyAppWidgetTest.WidgetHost.class)
public class MyAppWidgetTest {

	/**
	 * The home screen's part: an update for the provider reaches every widget of it as sent (a
	 * copy, as the system parcels it), applied on the host's main thread (Robolectric's manager
	 * drops updates by ComponentName and ignores partial ones). Like the system, it keeps the last
	 * full update with the later partial ones merged in, and draws the widget again from that.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		/**
		 * Every RemoteViews sent by either update call, in order. It is guarded by its own lock
		 * because tests poll its size while updates arrive from outside the test thread. Tests
		 * clear it before the steps whose updates they count.
		 */
		static final List<RemoteViews> pushed = new ArrayList<RemoteViews>();
		/**
		 * The last full update with later partial ones merged in. It stays null until the first
		 * full update has run on the main looper, so a partial update or redrawn needs that to
		 * have happened first.
		 */
		static RemoteViews kept;

		@Implementation
		protected void updateAppWidget(final ComponentName provider, final RemoteViews views) {
			// Copied at once, so later changes the provider makes to the same object alter neither
			// the record nor the posted apply.
			final RemoteViews sent = new RemoteViews(views);
			synchronized (pushed) {
				pushed.add(sent);
			}
			// Posting defers the apply to the main looper, so the widget view changes only when
			// the test idles it. getAppWidgetIds maps the provider to its widget ids for the int[]
			// overload below.
			new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(getAppWidgetIds(provider), sent));
		}

		@Implementation
		protected void updateAppWidget(int[] ids, RemoteViews views) {
			// A full update replaces whatever kept held before.
			kept = new RemoteViews(views);
			super.updateAppWidget(ids, views);
		}

		@Implementation
		protected void partiallyUpdateAppWidget(final int[] ids, RemoteViews views) {
			final RemoteViews sent = new RemoteViews(views);
			synchronized (pushed) {
				pushed.add(sent);
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				// Merging a copy leaves sent unchanged for the reapply below. reapply changes only
				// the views this update names and leaves the rest of each widget view as it was.
				kept.mergeRemoteViews(new RemoteViews(sent));
				for (int id : ids) {
					sent.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
				}
			});
		}

		/** The widget as the home screen inflates it again, e.g. after the launcher restarts. */
		static View redrawn() {
			// Inflating into a fresh parent means the result reflects only the recorded updates,
			// not state the live widget view gained any other way.
			return kept.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
		}
	}

	Application app;

	@Before
	public void setUp() {
		LocalServer.start();
		app = RuntimeEnvironment.getApplication();
		// The provider's news rotation lives in static fields, so each test starts from an empty
		// list at index 0.
		MyAppWidget.newsList = new ArrayList();
		MyAppWidget.newsIndex = 0;
		WidgetHost.pushed.clear();
	}

	@After
	public void tearDown() {
		System.clearProperty("location.province");
		System.clearProperty("location.city");
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the widget shows the text, or fails after 10 s. */
	static void waitForText(View widget, int id, String expected) throws InterruptedException {
		// Polls every 50 ms. idle runs updates posted to the main looper, and the sleep gives
		// worker threads time to progress. On timeout, the final assertEquals reports the last
		// text seen.
		long deadline = System.currentTimeMillis() + 10000;
		while (!expected.equals(text(widget, id)) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(expected, text(widget, id));
	}

	@Test
	public void updateBindsShortcutsAndShowsWeatherAndNewsOfTheCity() throws Exception {
		System.setProperty("location.province", "广东省");
		System.setProperty("location.city", "广州市");
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget runs the provider's update for the new widget and returns its id.
		// getViewFor returns the view the host applies updates to.
		View widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));

		assertEquals("导航", text(widget, R.id.appwidget_bookmark_tv01));
		assertEquals("百度", text(widget, R.id.appwidget_bookmark_tv02));
		assertEquals("幽默", text(widget, R.id.appwidget_bookmark_tv03));
		assertEquals("精品书城", text(widget, R.id.appwidget_bookmark_tv04));
		assertEquals("精品书城", text(widget, R.id.appwidget_bookmark_tv05));
		assertEquals("趣味笑话", text(widget, R.id.appwidget_bookmark_tv06));

		// A click fires the pending intent set on the view, so getNextStartedActivity shows where
		// each shortcut leads.
		widget.findViewById(R.id.appwidget_bookmark_tv03).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://jokes.example?fav", started.getStringExtra("URL"));

		widget.findViewById(R.id.appwidget_et).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		widget.findViewById(R.id.appwidget_linear_tianqi).performClick();
		assertEquals("http://m.navportal.example/index.php?r=weather/v2", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));

		// The city, weather and news arrive later through a posted update, hence the wait. The
		// other weather and news lines are read once the city has appeared.
		waitForText(widget, R.id.appwidget_didian, "广州市");
		assertEquals("17℃~24℃", text(widget, R.id.appwidget_wendu));
		assertEquals("城市地铁新线今日开通试运营", text(widget, R.id.appwidget_news));
		assertNotNull(((ImageView) widget.findViewById(R.id.appwidget_tianqi)).getDrawable());
		widget.findViewById(R.id.appwidget_news).performClick();
		assertEquals("http://m.homepage.example/news/1.html", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
		// drawn again, the widget has both the weather and the shortcuts
		View redrawn = WidgetHost.redrawn();
		assertEquals("广州市", text(redrawn, R.id.appwidget_didian));
		assertEquals("幽默", text(redrawn, R.id.appwidget_bookmark_tv03));
	}

	static int imageOf(View view, int id) {
		// getCreatedFromResId returns the drawable resource an ImageView shows, so refresh frames
		// can be compared by resource id.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action).setClass(app, MyAppWidget.class));
		// Idling delivers the broadcast to the provider and runs any update it posted to the main
		// looper meanwhile.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nextRotatesStoredNewsWithRefreshAnimation() throws Exception {
		NewsItem store = new NewsItem(app);
		store.save("第一条", "http://m.homepage.example/news/1.html");
		store.save("第二条", "http://m.homepage.example/news/2.html");
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		View widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));
		// Cleared after creation, so pushed holds only the updates caused by the next broadcast.
		WidgetHost.pushed.clear();

		broadcast(MyAppWidget.ACTION_NEXT);
		waitForText(widget, R.id.appwidget_news, "第一条");
		long deadline = System.currentTimeMillis() + 5000;
		// Waits without idling until five updates have been recorded or 5 s pass. The refresh
		// frames are sent from outside the test thread, so they are counted here before being
		// applied.
		while (WidgetHost.pushed.size() < 5 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> frames = new ArrayList<Integer>();
		for (RemoteViews rv : WidgetHost.pushed) {
			// Each recorded update is applied to its own fresh parent, so the refresh image read
			// belongs to that single update, not to an accumulated view.
			frames.add(imageOf(rv.apply(app, new FrameLayout(app)), R.id.appwidget_refresh));
		}
		// Passing frames.toString() as the message prints the whole frame sequence on failure.
		assertTrue(frames.toString(), frames.indexOf(R.drawable.refresh2) < frames.indexOf(R.drawable.refresh3));
		assertTrue(frames.toString(), frames.indexOf(R.drawable.refresh3) < frames.indexOf(R.drawable.refresh4));
		// Once the frames have passed, the live widget rests on the wd_refresh image.
		assertEquals(R.drawable.wd_refresh, imageOf(widget, R.id.appwidget_refresh));

		// With two stored items, each ACTION_NEXT moves to the other one, and the index wraps from
		// the second back to the first.
		broadcast(MyAppWidget.ACTION_NEXT);
		waitForText(widget, R.id.appwidget_news, "第二条");
		broadcast(MyAppWidget.ACTION_NEXT);
		waitForText(widget, R.id.appwidget_news, "第一条");
		widget.findViewById(R.id.appwidget_news).performClick();
		assertEquals("http://m.homepage.example/news/1.html", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
		// the news line is added to the widget, which keeps its shortcuts and their clicks
		View redrawn = WidgetHost.redrawn();
		assertEquals("第一条", text(redrawn, R.id.appwidget_news));
		assertEquals("导航", text(redrawn, R.id.appwidget_bookmark_tv01));
		redrawn.findViewById(R.id.appwidget_et).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skinBroadcastTogglesBackgroundAndTextColours() {
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		View widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));
		TextView news = widget.findViewById(R.id.appwidget_news);
		TextView slot = widget.findViewById(R.id.appwidget_bookmark_tv04);

		// Each ACTION_SKIN flips between two skins. The first send gives the appwidget_bg_02
		// background and the downloaing colour; the second returns to appwidget_bg and white.
		broadcast(MyAppWidget.ACTION_SKIN);
		assertEquals(R.drawable.appwidget_bg_02, imageOf(widget, R.id.appwidget_bg));
		assertEquals(app.getResources().getColor(R.color.downloaing), news.getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.downloaing), slot.getCurrentTextColor());
		// The redraw shows that the skin change is merged into kept without losing the shortcut
		// texts.
		View redrawn = WidgetHost.redrawn();
		assertEquals(R.drawable.appwidget_bg_02, imageOf(redrawn, R.id.appwidget_bg));
		assertEquals("百度", text(redrawn, R.id.appwidget_bookmark_tv02));

		broadcast(MyAppWidget.ACTION_SKIN);
		assertEquals(R.drawable.appwidget_bg, imageOf(widget, R.id.appwidget_bg));
		assertEquals(Color.WHITE, news.getCurrentTextColor());
		assertEquals(Color.WHITE, slot.getCurrentTextColor());
	}

	@Test
	public void failedWeatherIsFetchedAgainOnNextConnectivityChange() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("appwidget", 0);
		// The flag starts false, so it can only turn true through the provider's handling of the
		// failed weather fetch.
		prefs.edit().putBoolean(MyAppWidget.PREF_UPDATE_KEY, false).commit();
		// With this city the weather does not arrive: the test expects the flag to turn true and
		// the location line to stay empty.
		System.setProperty("location.province", "西藏自治区");
		System.setProperty("location.city", "拉萨市");
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		View widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));
		long deadline = System.currentTimeMillis() + 10000;
		while (!prefs.getBoolean(MyAppWidget.PREF_UPDATE_KEY, false) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(prefs.getBoolean(MyAppWidget.PREF_UPDATE_KEY, false));
		assertEquals("", text(widget, R.id.appwidget_didian));

		System.setProperty("location.province", "广东省");
		System.setProperty("location.city", "广州市");
		// A connectivity change while the flag is true fetches again, now for the new city, and
		// clears the flag once that succeeds.
		broadcast("android.net.conn.CONNECTIVITY_CHANGE");
		waitForText(widget, R.id.appwidget_didian, "广州市");
		assertFalse(prefs.getBoolean(MyAppWidget.PREF_UPDATE_KEY, true));

		// once located, a further change does not locate again
		System.setProperty("location.city", "深圳市");
		broadcast("android.net.conn.CONNECTIVITY_CHANGE");
		// A fixed sleep is used instead of waitForText, because the expected result is that the
		// text does not change.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广州市", text(widget, R.id.appwidget_didian));
	}

	@Test
	public void bootStartsServiceDateKeepsWidgetDisableStopsService() {
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		View widget = host.getViewFor(host.createWidget(MyAppWidget.class, R.layout.remoteview_appwidget));

		// A boot broadcast starts MyService.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		WidgetHost.pushed.clear();
		broadcast(Intent.ACTION_DATE_CHANGED);
		// A date change sends exactly one update, and the widget, whether live or redrawn, still
		// shows the shortcuts and opens them.
		assertEquals(1, WidgetHost.pushed.size());
		assertEquals("导航", text(widget, R.id.appwidget_bookmark_tv01));
		View redrawn = WidgetHost.redrawn();
		assertEquals("导航", text(redrawn, R.id.appwidget_bookmark_tv01));
		redrawn.findViewById(R.id.appwidget_bookmark_tv01).performClick();
		assertEquals("http://m.navportal.example/front.html", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));

		// Disabling the last widget stops MyService.
		broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}

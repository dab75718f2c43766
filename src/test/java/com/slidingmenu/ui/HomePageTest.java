/*
 * Checks SlidingActivity's home page once its feed arrives from the stub server: the news ticker,
 * the third-party links, the shortcut grid and the search engines, then adding, reordering and
 * deleting shortcuts. Shortcuts are added through AddUrlWebActivity's hot list and bookmark list,
 * each of which finishes that activity and grows the grid, and a second add of the same bookmark
 * is refused. Reordering and deletion go through drag, which long-presses a cell and moves the
 * touch onto another cell or the delete area; results are read back from WebApp.loadWebApps and
 * the grid adapter.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.activity.AddUrlWebActivity;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home pages — shortcut grid, news ticker, engines and links from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

	SlidingActivity activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
		grid = activity.findViewById(R.id.gv_app_list);
	}

	@Test
	public void feedFromServerAndLinks() throws Exception {
		TextView ticker = activity.findViewById(R.id.hot_news);
		GridView links = activity.findViewById(R.id.gv_third_links);
		// The ticker text and the three links fill in only after the feed answer is posted, so
		// both are awaited together.
		SearchJobTest.waitFor(() -> ticker.getText().length() > 0 && links.getAdapter().getCount() == 3);
		// the ticker shows one item of the server's news and opens its page
		String news = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/news.txt")), "UTF-8");
		String shown = ticker.getText().toString();
		// The leading newline and trailing bar make sure the shown text is a whole title field,
		// not part of one.
		assertTrue(shown, news.contains("\n" + shown + "|"));
		ticker.performClick();
		String line = news.substring(news.indexOf("\n" + shown + "|") + 1);
		assertEquals(line.substring(line.indexOf('|') + 1, line.indexOf('\n')), SearchJobTest.loaded());

		links.performItemClick(null, 1, 1);
		assertEquals("http://novels.example/novel/index/banner/none", SearchJobTest.loaded());

		grid.performItemClick(null, 0, 0);
		assertEquals(((WebApp) grid.getAdapter().getItem(0)).getUrl(), SearchJobTest.loaded());

		// the engines came with the feed: pick the second and search with it
		SearchJobTest.waitFor(() -> new DatabaseHelper(activity).getSearchItems().size() == 2);
		activity.findViewById(R.id.iv_app_engine).performClick();
		((GridView) TabsTest.shown(R.id.menu_grid)).performItemClick(null, 1, 1);
		((AutoCompleteTextView) activity.findViewById(R.id.et_app_search_text)).setText("三国");
		activity.findViewById(R.id.bt_app_search).performClick();
		assertEquals("http://books.example/novel/search?q=%E4%B8%89%E5%9B%BD", SearchJobTest.loaded());
	}

	AddUrlWebActivity openAdd() {
		Intent intent = new Intent(activity, AddUrlWebActivity.class);
		// setup and visible run the activity through its lifecycle so the pager's lists exist
		// before they are clicked.
		return Robolectric.buildActivity(AddUrlWebActivity.class, intent).setup().visible().get();
	}

	@Test
	public void shortcutsAddedReorderedAndDeleted() throws Exception {
		// Waits for the feed's three shortcuts; the bookmark inserted next is the one the bookmark
		// list offers at position 0.
		SearchJobTest.waitFor(() -> new DatabaseHelper(activity).getWebApps().size() == 3);
		new DatabaseHelper(activity).insertBookmark("我的书签", "http://portal.example/news/5.html");
		int before = grid.getAdapter().getCount();
		// The add button is only clicked when visible; either way the add activity is then built
		// directly.
		if (activity.findViewById(R.id.add_web_app).getVisibility() == View.VISIBLE) {
			activity.findViewById(R.id.add_web_app).performClick();
			assertEquals(AddUrlWebActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		AddUrlWebActivity add = openAdd();
		android.support.v4.view.ViewPager pager = add.findViewById(R.id.addweburl_viewpager);
		ListView hot = (ListView) pager.getChildAt(0);
		// Row 2 of the hot list adds the portal front page, which is appended at index before, and
		// finishes the activity.
		hot.performItemClick(null, 2, 2);
		assertTrue(add.isFinishing());
		assertEquals(before + 1, grid.getAdapter().getCount());
		assertEquals("http://portal.example/front.html", ((WebApp) grid.getAdapter().getItem(before)).getUrl());

		add = openAdd();
		add.findViewById(R.id.bt_addweburl_bookmarks).performClick();
		ListView marks = (ListView) ((android.support.v4.view.ViewPager) add.findViewById(R.id.addweburl_viewpager)).getChildAt(1);
		marks.performItemClick(null, 0, 0);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 2, grid.getAdapter().getCount());
		assertEquals("我的书签", ((WebApp) grid.getAdapter().getItem(before + 1)).getName());

		add = openAdd();
		((ListView) ((android.support.v4.view.ViewPager) add.findViewById(R.id.addweburl_viewpager)).getChildAt(1))
				.performItemClick(null, 0, 0);
		// Picking the same bookmark again is refused and the grid keeps its count.
		assertEquals("已经有这个导航啦", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 2, grid.getAdapter().getCount());

		// drag the first onto the third, then drag one onto the delete area
		TabsTest.frames(activity);
		List<?> apps = new WebApp(activity).loadWebApps();
		String first = ((WebApp) apps.get(0)).getName();
		String second = ((WebApp) apps.get(1)).getName();
		View target = grid.getChildAt(2);
		// Dropping cell 0 on cell 2 shifts the rest up, e.g. A, B, C becomes B, C, A, so the old
		// second is now first.
		drag(0, target.getLeft() + target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f);
		apps = new WebApp(activity).loadWebApps();
		assertEquals(second, ((WebApp) apps.get(0)).getName());
		assertEquals(first, ((WebApp) apps.get(2)).getName());

		int count = apps.size();
		View area = activity.findViewById(R.id.delete_area);
		int[] a = new int[2];
		int[] g = new int[2];
		area.getLocationOnScreen(a);
		grid.getLocationOnScreen(g);
		// the delete area shows once the drag starts; drop on its middle
		drag(0, a[0] - g[0] + Math.max(area.getWidth(), 40) / 2f, a[1] - g[1] + Math.max(area.getHeight(), 40) / 2f);
		assertEquals("已删除" + second, ShadowToast.getTextOfLatestToast());
		assertEquals(count - 1, new WebApp(activity).loadWebApps().size());
		assertEquals(count - 1, grid.getAdapter().getCount());
	}

	/**
	 * Presses at the cell's centre, long-clicks its bt_app_gone child to start the drag, idles the
	 * looper so that takes effect, then moves and lifts at the target.
	 */
	void drag(int from, float toX, float toY) throws Exception {
		View cell = grid.getChildAt(from);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cell.findViewById(R.id.bt_app_gone).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, toX, toY, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, toX, toY, 0));
		TabsTest.frames(activity);
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

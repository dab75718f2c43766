/*
 * Tests the search screen opened from the toolbar's box, and holds two helpers the other tests
 * use. waitFor polls a condition every 50 ms for up to 15 seconds, idling the main looper each
 * time so work posted from other threads runs; loaded reads the last URL the current tab's shadow
 * was asked to load. setUp waits until the home page has stored two search engines, and openSearch
 * taps the box and builds the SearchActivity from the intent the main screen started.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.dalbemex.android.activity.SearchActivity;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the search screen opened from the toolbar's box. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

	static void waitFor(BooleanSupplier done) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			// Checked before each sleep: once 15000 ms have passed with the condition still false,
			// the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			// Runs the main-thread callbacks that may make the condition true.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String loaded() {
		return shadowOf(TabManager.currentWebView).getLastLoadedUrl();
	}

	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
		// the home page stores the search engines it gets from the server
		waitFor(() -> new DatabaseHelper(activity).getSearchItems().size() == 2);
	}

	SearchActivity openSearch() throws Exception {
		TabsTest.click(activity, R.id.tv_search_website);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the screen is built from it here.
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void searchAndOpenAddress() throws Exception {
		SearchActivity search = openSearch();
		AutoCompleteTextView input = search.findViewById(R.id.et_search);
		input.setText("app");
		// Suggestions may arrive later; "app" gives two.
		waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() == 2);
		assertEquals("apple", ((Map) input.getAdapter().getItem(0)).get("name"));

		search.findViewById(R.id.iv_engine).performClick();
		GridView engines = (GridView) TabsTest.shown(R.id.menu_grid);
		// Chooses the second search engine, which sets the host of the next query.
		engines.performItemClick(null, 1, 1);

		input.setText("红楼 梦");
		search.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The keyword is form-encoded: each Chinese character becomes its UTF-8 bytes as %XX and
		// the space becomes +.
		assertEquals("http://books.example/novel/search?q=%E7%BA%A2%E6%A5%BC+%E6%A2%A6", loaded());
		assertTrue(search.isFinishing());

		// the keyword is listed the next time, with the clear item under it
		SearchActivity again = openSearch();
		ListView history = again.findViewById(R.id.lv_history);
		ListAdapter rows = history.getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("红楼 梦", rows.getItem(0));
		// Position 1 is the clear item: tapping it empties HISTORY_KEYWORD and leaves one row in
		// the list.
		history.performItemClick(rows.getView(1, null, history), 1, 1);
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().query("HISTORY_KEYWORD", null, null, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals(1, rows.getCount());

		// an address opens as it is, with http:// put in front
		SearchActivity address = openSearch();
		AutoCompleteTextView box = address.findViewById(R.id.et_search);
		box.setText("m.homepage.example/news/2.html");
		// Text that reads as an address changes the button's label.
		assertEquals("进入", ((android.widget.Button) address.findViewById(R.id.btn_search)).getText().toString());
		address.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://m.homepage.example/news/2.html", loaded());
		// The tab's webUrl field holds the same address.
		assertEquals("http://m.homepage.example/news/2.html", TabManager.currentWebView.webUrl);
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

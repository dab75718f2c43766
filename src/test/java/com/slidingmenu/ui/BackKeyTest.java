/*
 * Checks the order in which SlidingActivity's back key undoes things: an open toolbar menu closes
 * first, then the shown side menu, then the current web view goes back in its history, and with no
 * history left the tab returns to the home page rather than closing. A second test covers leaving
 * the app: a press more than two seconds after the first only repeats the exit toast and saves
 * nothing, while a quick second press finishes the activity and writes the paused download to the
 * download table. Each test starts through TabsTest.start and resets with TabsTest.freshProcess.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackKeyTest {

	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
	}

	void back() throws Exception {
		activity.onBackPressed();
		TabsTest.frames(activity);
	}

	@Test
	public void menuThenSideMenuThenTabHistory() throws Exception {
		TabsTest.visit(activity, "http://m.homepage.example/news/1.html", "第一条");
		TabsTest.visit(activity, "http://m.homepage.example/news/2.html", "第二条");
		CustomWebView web = TabManager.currentWebView;

		TabsTest.click(activity, R.id.iv_toolbar_more);
		back();
		assertNull(TabsTest.shown(R.id.menu_add_bookmark));

		TabsTest.click(activity, R.id.iv_top_bookmark);
		assertEquals(View.VISIBLE, MainFragment.stationButton.getVisibility());
		back();
		assertEquals(View.GONE, MainFragment.stationButton.getVisibility());
		// Closing the side menu must not reach the web view's history.
		assertEquals(0, shadowOf(web).getGoBackInvocations());

		// The shadow's canGoBack flag decides whether this press goes back in history or falls
		// through to the home page.
		shadowOf(web).setCanGoBack(true);
		back();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		shadowOf(web).setCanGoBack(false);
		back();
		// With no history left the view is flagged as back at the home page and the address field
		// shows its empty hint.
		assertTrue(web.isBackToHomePage);
		assertEquals("输入网址", ((TextView) activity.findViewById(R.id.tv_search_website)).getHint().toString());
		assertFalse(activity.isFinishing());
	}

	int savedDownloads(String url) {
		// Counts rows in the download table for one URL; each call opens a new helper so it sees
		// what is stored now.
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().query("download", null, "url=?", new String[] { url }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void secondPressWithinTwoSecondsExitsAndSavesDownloads() throws Exception {
		String url = "http://update.example/down/2.zip";
		// a paused download in the queue
		DownloadManager.getInstance(activity);
		DownloadInfo paused = new DownloadInfo();
		paused.setUrl(url);
		paused.setFileName("2.zip");
		paused.setDownloaded(1000);
		paused.setTotal(4000);
		paused.setStopped(true);
		DownloadManager.getDownloadingList().add(paused);

		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// the app reads the wall clock
		Thread.sleep(2100);
		// Clearing the first toast makes the next assertion prove that the late press showed it
		// again.
		ShadowToast.reset();
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// A late press counts as a new first press, so nothing has been written yet.
		assertEquals(0, savedDownloads(url));

		// This third press comes within two seconds of the second, so the activity finishes and
		// the paused entry gets its row.
		MainMenuTest.exits(() -> activity.onBackPressed());
		assertTrue(activity.isFinishing());
		assertEquals(1, savedDownloads(url));
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

/*
 * Drives the main menu popup under Robolectric. setUp starts the browser through TabsTest.start
 * and plays one page load, then each step opens the popup with the toolbar's more button and taps
 * an item through menu(). Results are read from window flags, view visibility, the "setting"
 * shared preferences, the current WebView's shadow, toasts, history rows and started intents.
 * exits() turns the exit item's process kill into a SecurityException so its status can be
 * checked, and tearDown resets the app's static state for the next test.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;

import cn.dalbemex.android.activity.BrowserSettingActivity;
import cn.dalbemex.android.activity.DowloadActivity;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the main menu popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

	/**
	 * The main screen, made fresh for each test by setUp.
	 */
	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
		// Gives the current tab a URL and title, and writes the one history row that
		// noTraceScreensAndExit waits for.
		TabsTest.visit(activity, "http://m.homepage.example/news/1.html", "第一条");
	}

	/** Opens the menu with the toolbar's more button and taps one item. */
	static void menu(Activity activity, int item) throws Exception {
		TabsTest.click(activity, R.id.iv_toolbar_more);
		View view = TabsTest.shown(item);
		// Fails here, not later, when the item is shown but disabled.
		assertTrue(view.isEnabled());
		view.performClick();
		// Lets the popup close and any animation run before the caller asserts.
		TabsTest.frames(activity);
	}

	/** Runs an exit path; the process kill is turned into an exception (it would end the test JVM). */
	@SuppressWarnings("removal")
	static void exits(Runnable action) {
		// checkPermission allows everything, so only exits are refused and the
		// setSecurityManager(null) call in finally is permitted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Carries the exit status in the message, e.g. System.exit(0) gives "exit 0".
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the catch below does not take, so an action
			// that never exits fails the test.
			fail("did not exit");
		} catch (SecurityException expected) {
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// Removed even when an assertion fails, so code after this can exit normally.
			System.setSecurityManager(null);
		}
	}

	int historyRows() {
		// A new helper counts all rows of BROWSER_HISTORY; the cursor is closed before the count
		// is returned.
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().query("BROWSER_HISTORY", null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void fullscreenRefreshSkinImagesAndNight() throws Exception {
		// First tap: title bar gone, FLAG_FULLSCREEN set and MainFragment.barsShown true; the
		// second tap reverses all three.
		menu(activity, R.id.menu_fullscreen_switch);
		assertTrue(MainFragment.barsShown);
		assertEquals(View.GONE, activity.findViewById(R.id.top_titlebar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home_screen).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		menu(activity, R.id.menu_fullscreen_switch);
		assertFalse(MainFragment.barsShown);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttom_toolsbar).getVisibility());
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		menu(activity, R.id.menu_refresh);
		// The shadow counts reload calls, so exactly one refresh reached the WebView.
		assertEquals(1, shadowOf(TabManager.currentWebView).getReloadInvocations());

		// no local skin image: 0 -> 1 -> 2 -> 0
		menu(activity, R.id.menu_skin);
		assertEquals(1, activity.getSharedPreferences("setting", 0).getInt("SKIN", 0));
		menu(activity, R.id.menu_skin);
		menu(activity, R.id.menu_skin);
		// Default -1 makes a missing key fail instead of passing as 0.
		assertEquals(0, activity.getSharedPreferences("setting", 0).getInt("SKIN", -1));

		menu(activity, R.id.menu_imagemode_switch);
		assertEquals("无图模式已开启", ShadowToast.getTextOfLatestToast());
		// The toggle also stops the current WebView loading images automatically.
		assertFalse(TabManager.currentWebView.getSettings().getLoadsImagesAutomatically());

		menu(activity, R.id.menu_night);
		// Night mode shows the home_yejian view; a second tap hides it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.home_yejian).getVisibility());
		menu(activity, R.id.menu_night);
		assertEquals(View.GONE, activity.findViewById(R.id.home_yejian).getVisibility());
	}

	@Test
	public void noTraceScreensAndExit() throws Exception {
		// The history row from setUp's visit may not be there yet when the test begins, so it is
		// polled for.
		SearchJobTest.waitFor(() -> historyRows() == 1);
		menu(activity, R.id.menu_notrace_switch);
		assertEquals("无痕浏览已开启", ShadowToast.getTextOfLatestToast());
		TabsTest.visit(activity, "http://m.homepage.example/news/2.html", "第二条");
		// Absence cannot be polled, so a fixed wait gives any write time to happen before checking
		// that the count stayed at 1.
		Thread.sleep(500);
		assertEquals(1, historyRows());
		menu(activity, R.id.menu_notrace_switch);
		assertEquals("无痕浏览已关闭", ShadowToast.getTextOfLatestToast());
		TabsTest.visit(activity, "http://m.homepage.example/news/3.html", "第三条");
		// With the switch off again, the third visit adds a second row.
		SearchJobTest.waitFor(() -> historyRows() == 2);
		menu(activity, R.id.menu_download);
		Intent downloads = shadowOf(activity).getNextStartedActivity();
		assertEquals(DowloadActivity.class.getName(), downloads.getComponent().getClassName());
		// Also creates the started screen, so its setup runs without error.
		Robolectric.buildActivity(DowloadActivity.class, downloads).setup();
		menu(activity, R.id.menu_setting);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserSettingActivity.class.getName(), settings.getComponent().getClassName());
		Robolectric.buildActivity(BrowserSettingActivity.class, settings).setup();

		TabsTest.click(activity, R.id.iv_toolbar_more);
		View exit = TabsTest.shown(R.id.menu_exit);
		// Tapping exit must call System.exit(0); the activity is also finishing.
		exits(() -> exit.performClick());
		assertTrue(activity.isFinishing());
	}

	@After
	public void tearDown() throws Exception {
		// Clears the statics the app keeps, as a real process exit would.
		TabsTest.freshProcess();
	}
}

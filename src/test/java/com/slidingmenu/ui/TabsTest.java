package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalbemex.android.activity.WelcomeActivity;
import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the tab centre in the right menu. Also holds the start helpers the other tests use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest {

	/** A fresh process: the app keeps its state in statics, which a real exit kills. */
	static void freshProcess() throws Exception {
		server.LocalServer.start();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		for (Class<?> c : new Class<?>[] { TabManager.class, AppSettings.class, cn.dalbemex.android.activity.api.DownloadManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		MainFragment.barsShown = false;
		CustomWebView.vErr = null;
		CustomWebView.mUploadMessage = null;
	}

	/** The controller of the activity that start() made last. */
	static ActivityController<SlidingActivity> controller;

	/** The launcher, then the main screen it starts, with the delayed menu setup run. */
	static SlidingActivity start(Intent extra) throws Exception {
		freshProcess();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		if (extra != null) {
			next.putExtras(extra);
			next.setDataAndType(extra.getData(), extra.getType());
		}
		controller = Robolectric.buildActivity(SlidingActivity.class, next).setup().visible();
		SlidingActivity activity = controller.get();
		frames(activity);
		return activity;
	}

	/** Lets time pass and draws the screen, so the sliding view animates (it moves only when drawn). */
	static void frames(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's WebView has no engine, which sizes a real one (WebView.setFrame goes to
		// it), so it stays 0x0; a real one fills its tab frame.
		for (Object tab : TabManager.getInstance().tabs) {
			View view = (View) tab;
			if (view instanceof CustomWebView && view.getWidth() == 0 && view.getParent() != null) {
				View frame = (View) view.getParent();
				Field right = View.class.getDeclaredField("mRight");
				Field bottom = View.class.getDeclaredField("mBottom");
				right.setAccessible(true);
				bottom.setAccessible(true);
				right.setInt(view, frame.getWidth());
				bottom.setInt(view, frame.getHeight());
			}
		}
	}

	static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		frames(activity);
	}

	/** A view of a window shown on top (a popup or a dialog), newest window first. */
	@SuppressWarnings("unchecked")
	static View shown(int id) throws Exception {
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field field = global.getClass().getDeclaredField("mViews");
		field.setAccessible(true);
		java.util.List<View> roots = (java.util.List<View>) field.get(global);
		for (int i = roots.size() - 1; i >= 0; i--) {
			View view = roots.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** Plays a page load in the current tab as the engine would: started, progress, title, finished. */
	static void visit(Activity activity, String url, String title) throws Exception {
		TabManager.getInstance().loadUrlInCurrent(url, activity);
		frames(activity);
		CustomWebView web = TabManager.currentWebView;
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		frames(activity);
	}

	static String counter(Activity activity) {
		return ((TextView) activity.findViewById(R.id.iv_toolbar_tabcenter)).getText().toString();
	}

	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = start(null);
	}

	@Test
	public void openSwitchAndCloseTabs() throws Exception {
		TabManager tabs = TabManager.getInstance();
		TabManager.getInstance().loadUrlInCurrent("http://m.homepage.example/news/1.html", activity);
		frames(activity);
		CustomWebView first = TabManager.currentWebView;

		click(activity, R.id.iv_toolbar_tabcenter);
		ViewGroup cards = activity.findViewById(R.id.ll_tab_container);
		assertEquals(1, cards.getChildCount());
		click(activity, R.id.ib_add_tab);
		assertEquals(3, tabs.tabs.size());
		assertEquals("2", counter(activity));
		assertNotSame(first, TabManager.currentWebView);

		click(activity, R.id.iv_toolbar_tabcenter);
		assertEquals(2, cards.getChildCount());
		cards.getChildAt(0).findViewById(R.id.iv_shortcut).performClick();
		frames(activity);
		assertSame(first, TabManager.currentWebView);
		assertEquals(View.VISIBLE, first.getVisibility());

		click(activity, R.id.iv_toolbar_tabcenter);
		cards.getChildAt(1).findViewById(R.id.iv_close_tab).performClick();
		frames(activity);
		assertEquals(2, tabs.tabs.size());
		assertEquals("1", counter(activity));
		assertEquals(1, cards.getChildCount());
	}

	@Test
	public void tenTabsAtMost() throws Exception {
		for (int i = 0; i < 9; i++) {
			click(activity, R.id.iv_toolbar_tabcenter);
			click(activity, R.id.ib_add_tab);
		}
		assertEquals("10", counter(activity));
		click(activity, R.id.iv_toolbar_tabcenter);
		click(activity, R.id.ib_add_tab);
		assertEquals("窗口已达到上限", ShadowToast.getTextOfLatestToast());
		assertEquals(11, TabManager.getInstance().tabs.size());
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

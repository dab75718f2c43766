/*
 * Tests find in page, screenshots and sharing on a page loaded in setUp. Engine shadows WebView:
 * capturePicture records a 320x900 blue picture so page captures have pixels, findAll keeps the
 * searched text in found, and findNext keeps a net step count in next, +1 forward and -1 back.
 * Sharing lists the apps that answer a text/plain send plus one more entry at position 0, whose
 * request is read back from the log tag WXAPI. Screenshots are checked as .png files in
 * Constants.downloadDir that decode as bitmaps.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 6: find in page, screenshots, sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PageToolsTest.Engine.class)
public class PageToolsTest {

	/** The page engine's part that Robolectric's WebView lacks: it draws the page and finds text. */
	@Implements(WebView.class)
	public static class Engine extends ShadowWebView {
		/**
		 * Text of the latest findAll call.
		 */
		static String found;
		/**
		 * Net find steps: two forward and one back give 1.
		 */
		static int next;

		@Implementation
		protected Picture capturePicture() {
			Picture picture = new Picture();
			Canvas canvas = picture.beginRecording(320, 900);
			canvas.drawColor(Color.BLUE);
			picture.endRecording();
			return picture;
		}

		@Implementation
		protected int findAll(String find) {
			found = find;
			// Reports one match.
			return 1;
		}

		@Implementation
		protected void findNext(boolean forward) {
			next += forward ? 1 : -1;
		}
	}

	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
		TabsTest.visit(activity, "http://m.homepage.example/news/1.html", "第一条");
	}

	@Test
	public void findAndShare() throws Exception {
		MainMenuTest.menu(activity, R.id.menu_container_page_search);
		((EditText) TabsTest.shown(R.id.et_search_text)).setText("地铁");
		// Setting the text alone reaches findAll; no button is pressed.
		assertEquals("地铁", Engine.found);
		TabsTest.shown(R.id.btn_searach_forword).performClick();
		TabsTest.shown(R.id.btn_searach_forword).performClick();
		TabsTest.shown(R.id.btn_search_back).performClick();
		assertEquals(1, Engine.next);
		TabsTest.shown(R.id.btn_close_window).performClick();
		TabsTest.frames(activity);
		// After closing, no open window holds the search field, so shown returns null.
		assertNull(TabsTest.shown(R.id.et_search_text));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.setType("text/plain");
		ResolveInfo notes = new ResolveInfo();
		notes.activityInfo = new ActivityInfo();
		notes.activityInfo.packageName = "org.example.notes";
		notes.activityInfo.name = "org.example.notes.Share";
		notes.nonLocalizedLabel = "便签";
		// Registers one app for a plain-text send, so the share grid lists it after the entry at
		// position 0.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, notes);

		MainMenuTest.menu(activity, R.id.menu_share);
		GridView apps = (GridView) TabsTest.shown(R.id.share_list);
		// Two entries: position 0 and the registered app at position 1.
		assertEquals(2, apps.getAdapter().getCount());
		apps.performItemClick(null, 1, 1);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.notes.Share", sent.getComponent().getClassName());
		// The text sent starts with the title, the URL in parentheses with spaces around it, a
		// newline and "--- ".
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("第一条 ( http://m.homepage.example/news/1.html ) \n--- "));

		MainMenuTest.menu(activity, R.id.menu_share);
		((GridView) TabsTest.shown(R.id.share_list)).performItemClick(null, 0, 0);
		TabsTest.frames(activity);
		// Picking position 0 closes the grid.
		assertNull(TabsTest.shown(R.id.share_list));
		// WeChat is absent here: its stand-in logs the request it got
		String sentToWx = ShadowLog.getLogsForTag("WXAPI").get(ShadowLog.getLogsForTag("WXAPI").size() - 1).msg;
		assertTrue(sentToWx, sentToWx.contains("scene=1 title=第一条"));
		assertTrue(sentToWx, sentToWx.contains("url=http://m.homepage.example/news/1.html"));
	}

	File[] shots() {
		// Only .png names count; listFiles gives null when the folder does not exist, which
		// becomes an empty array.
		File[] files = new File(Constants.downloadDir).listFiles((dir, name) -> name.endsWith(".png"));
		return files == null ? new File[0] : files;
	}

	@Test
	public void screenshotsSavedAsPng() throws Exception {
		// The three capture modes of the screenshot menu, each tapped once.
		int[] ids = { R.id.tv_capture_full_screem, R.id.tv_capture_selector, R.id.tv_capture_webview };
		for (int i = 0; i < ids.length; i++) {
			MainMenuTest.menu(activity, R.id.menu_container_screen_shot);
			TabsTest.shown(ids[i]).performClick();
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("到(下载管理)查看"));
			// Each capture adds one file, so the counts go 1, 2, 3.
			assertEquals(i + 1, shots().length);
			// names are per second of the wall clock
			Thread.sleep(1000);
		}
		for (File shot : shots()) {
			// decodeFile gives null for a file that is not a readable image; the file name is the
			// failure message.
			assertNotNull(shot.getName(), BitmapFactory.decodeFile(shot.getPath()));
		}
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

/*
 * Tests what a page can do in a tab and what the browser does with intents handed to it. Each test
 * starts its own main screen through TabsTest.start, some with an extra intent merged into the
 * launcher's, and plays page events by calling the tab's WebViewClient and WebChromeClient
 * directly through its shadow. longPress replays a long press by setting a link hit-test result,
 * calling the view's long-click listener and picking a menu row by its text. Started intents are
 * read from the activity's shadow, and tearDown resets the app's static state.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalbemex.android.activity.VideoPlayActivity;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import com.bellaria.activity.ReadBookActivity;
import com.bellaria.model.Book;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Job 7: what a page does in a tab, and what the app is handed from outside. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {

	/** Long-presses a link and picks one item of the menu that opens. */
	static void longPress(CustomWebView web, String link, String item) throws Exception {
		// A link hit-test result, so the listener treats the press as being on an anchor with this
		// URL.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
		// WebView hands long presses to its engine, which Robolectric lacks; the engine calls the
		// view's long-click listener
		Field info = View.class.getDeclaredField("mListenerInfo");
		info.setAccessible(true);
		// View's private holder of its listeners; the long-click listener is read from it by field
		// name.
		Object listeners = info.get(web);
		Field onLong = listeners.getClass().getDeclaredField("mOnLongClickListener");
		onLong.setAccessible(true);
		((View.OnLongClickListener) onLong.get(listeners)).onLongClick(web);
		Field field = CustomWebView.class.getDeclaredField("vPopMenu");
		field.setAccessible(true);
		// The popup the listener just opened, kept in the view's vPopMenu field.
		PopupWindow menu = (PopupWindow) field.get(web);
		ListView list = (ListView) menu.getContentView();
		// Rows are matched by their text; the row view, its position and the position as id go to
		// performItemClick.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			if (row.getText().toString().equals(item)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// No row has that text.
		throw new AssertionError("no item " + item);
	}

	@Test
	public void longPressMenuActions() throws Exception {
		SlidingActivity activity = TabsTest.start(null);
		TabsTest.visit(activity, "http://m.homepage.example/front.html", "首页");
		CustomWebView page = TabManager.currentWebView;
		String link = "http://m.homepage.example/news/3.html";

		longPress(page, link, "复制链接");
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the link as the first item of the primary clip.
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

		longPress(page, link, "后台打开");
		assertEquals("已在后台打开", ShadowToast.getTextOfLatestToast());
		// Opening in the background adds a tab but keeps this page current; the tab list is one
		// longer than the toolbar counter, as in TabsTest.
		assertSame(page, TabManager.currentWebView);
		assertEquals(3, TabManager.getInstance().tabs.size());

		longPress(page, link, "在新窗口中打开");
		TabsTest.frames(activity);
		assertNotSame(page, TabManager.currentWebView);
		// A new window becomes current and loads the link, and the counter reaches 3.
		assertEquals(link, SearchJobTest.loaded());
		assertEquals("3", TabsTest.counter(activity));
	}

	@Test
	public void alertProgressUploadAndOffline() throws Exception {
		// a device with no Wi-Fi, on mobile data
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		SlidingActivity activity = TabsTest.start(null);
		String url = "http://m.homepage.example/news/1.html";
		TabsTest.visit(activity, url, "第一条");
		CustomWebView web = TabManager.currentWebView;

		// The receiver ignores the result; the test only follows the dialog.
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
			}
		});
		shadowOf(web).getWebChromeClient().onJsAlert(web, url, "页面说你好", result);
		// The alert opens a dialog with the page's message and a fixed title.
		assertEquals("页面说你好", ((TextView) TabsTest.shown(R.id.message)).getText().toString());
		assertEquals("来自页面提示", ((TextView) TabsTest.shown(R.id.tv_title)).getText().toString());
		TabsTest.shown(R.id.btn_ok).performClick();
		// OK closes the dialog before the next step.
		TabsTest.frames(activity);

		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		// Page start shows the shared progress bar, progress sets its value, and page finish hides
		// it.
		assertEquals(View.VISIBLE, MainFragment.loadProgress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 90);
		assertEquals(90, MainFragment.loadProgress.getProgress());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, MainFragment.loadProgress.getVisibility());

		// the page asks for a file: the picker's third choice, then the picked file comes back
		Uri[] picked = new Uri[1];
		((CustomWebView.chromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(value -> picked[0] = (Uri) value, "*/*");
		// Item 2 of the picker dialog starts an ACTION_GET_CONTENT request for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri file = Uri.parse("content://org.example.files/doc/7");
		// The result's data URI is handed to the page's callback.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, picked[0]);
		// the camera is cancelled: no photo is handed on
		((CustomWebView.chromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(value -> picked[0] = (Uri) value, "*/*");
		// Item 0 is the camera; cancelling it still calls back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// picked[0] held the file from the step before, so null here shows the callback ran with
		// null rather than not at all.
		assertEquals(null, picked[0]);

		// offline: the error view, then its refresh loads the page again once online
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the error.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Error code -2 with no active network brings up the toast and the error view.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);
		assertEquals("没有网络或连接无效", ShadowToast.getTextOfLatestToast());
		View error = activity.findViewById(R.id.err_refresh);
		assertNotNull(error);
		assertEquals(View.VISIBLE, error.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		error.performClick();
		// Full progress after the refresh removes the error view, so findViewById gives null
		// rather than a hidden view.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(url, SearchJobTest.loaded());
		assertEquals(null, activity.findViewById(R.id.err_refresh));
	}

	@Test
	public void pushedUrlVideoAndTextHandedOn() throws Exception {
		// The push payload is JSON under "custom_content"; the escaped \/ reads as /, giving the
		// plain URL.
		Intent push = new Intent().putExtra("custom_content", "{\"url\":\"http:\\/\\/m.homepage.example\\/news\\/4.html\"}");
		SlidingActivity activity = TabsTest.start(push);
		// A second of looper time runs the posted work before the URL is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://m.homepage.example/news/4.html", SearchJobTest.loaded());

		// a push clicked while the browser runs reaches it as a new intent
		TabsTest.controller.pause().stop();
		// Unescaped slashes in the payload work too.
		TabsTest.controller.newIntent(new Intent().putExtra("custom_content", "{\"url\":\"http://m.homepage.example/news/5.html\"}"));
		TabsTest.controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("http://m.homepage.example/news/5.html", SearchJobTest.loaded());

		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://m.homepage.example/v/clip.mp4"), "video/mp4"));
		Intent video = shadowOf(activity).getNextStartedActivity();
		// A video type goes to VideoPlayActivity with the same data URI.
		assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://m.homepage.example/v/clip.mp4", video.getDataString());
		// a page's fullscreen video with no player whose address can be read goes back to the page
		int[] hidden = new int[1];
		WebChromeClient chrome = shadowOf(TabManager.currentWebView).getWebChromeClient();
		// A custom view with no focused child calls back once.
		chrome.onShowCustomView(new FrameLayout(activity), () -> hidden[0]++);
		FrameLayout full = new FrameLayout(activity);
		View surface = new View(activity);
		surface.setFocusableInTouchMode(true);
		full.addView(surface);
		surface.requestFocus();
		// A focused plain View is not read as a player either, so the callback runs a second time:
		// 2 in all.
		chrome.onShowCustomView(full, () -> hidden[0]++);
		assertEquals(2, hidden[0]);

		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/books/my%20book.txt"), "text/plain"));
		Intent read = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		Book book = (Book) read.getSerializableExtra("book");
		// The title drops the folder and the .txt extension; %20 in the URI is decoded to a space
		// in the path.
		assertEquals("my book", book.getTitle());
		assertEquals("/sdcard/books/my book.txt", book.getPath());

		activity.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://org.example.files/doc/7"), "text/plain"));
		// For a content URI the title is the last path segment, 7.
		assertEquals("7", ((Book) shadowOf(activity).getNextStartedActivity().getSerializableExtra("book")).getTitle());
	}

	@Test
	public void textWithoutExtensionAtStart() throws Exception {
		// Handed in at start; the dot in the folder name is not an extension, so the whole file
		// name readme is the title.
		SlidingActivity activity = TabsTest.start(new Intent().setDataAndType(Uri.parse("file:///sdcard/my.books/readme"), "text/plain"));
		assertEquals("readme", ((Book) shadowOf(activity).getNextStartedActivity().getSerializableExtra("book")).getTitle());
	}

	@After
	public void tearDown() throws Exception {
		// Clears the app's statics for the next test.
		TabsTest.freshProcess();
	}
}

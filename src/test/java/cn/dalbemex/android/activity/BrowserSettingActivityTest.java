/*
 * Robolectric tests for the browser settings screens. Before each test, reflection clears the
 * TabManager and AppSettings singletons, SlidingActivity is started, and a tab is opened through
 * its private mainFragment, giving three entries in TabManager's tab list. Tests cast entries from
 * index 1 onward to CustomWebView. The helpers choose and confirm drive popups and dialogs. The
 * tests then check stored settings, each open tab's WebSettings, skin backgrounds, float window
 * service starts and stops, default-browser intents, and the tables and web stores the clear-data
 * popup empties.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.slidingmenu.ui.MainFragment;
import com.slidingmenu.ui.SlidingActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserSettingActivityTest {
	/**
	 * Entries from index 1 onward are read as CustomWebView tabs; entry 0 is never read as a tab.
	 */
	private List tabs;

	@Before
	public void openTwoTabs() throws Exception {
		// Each test is a fresh process for the app: its singletons start empty.
		reset(TabManager.class);
		reset(AppSettings.class);
		SlidingActivity sliding = Robolectric.buildActivity(SlidingActivity.class).setup().visible().get();
		// Runs up to 200 ms of main-looper work posted during startup before the fragment is used.
		idle();
		// mainFragment is private in SlidingActivity, so it is reached by reflection to open a
		// tab.
		Field f = SlidingActivity.class.getDeclaredField("mainFragment");
		f.setAccessible(true);
		((MainFragment) f.get(sliding)).openNewTab(false, "http://portal.example/");
		tabs = TabManager.getInstance().tabs;
		assertEquals(3, tabs.size());
	}

	@After
	public void endProcess() throws Exception {
		// Cleared again after each test, so instances built here do not leak into later tests.
		reset(TabManager.class);
		reset(AppSettings.class);
	}

	private static void reset(Class<?> singleton) throws Exception {
		// Requires each singleton to keep itself in a static field named instance; the static
		// field is written with a null target.
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void idle() {
		// Advances the main looper's clock by 200 ms, running pending tasks and any delayed ones
		// that fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static BrowserSettingActivity settings() {
		return Robolectric.buildActivity(BrowserSettingActivity.class).setup().get();
	}

	private static void choose(BrowserSettingActivity a, int row, int radio) {
		a.findViewById(row).performClick();
		// Takes the latest popup the application recorded, so it must run right after the click
		// that opens that popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(radio).performClick();
		// Picking a radio option must also dismiss the popup.
		assertFalse(popup.isShowing());
	}

	private static WebSettings tab(Object view) {
		return ((CustomWebView) view).getSettings();
	}

	private static String text(BrowserSettingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void popupsApplyToEveryOpenTabAndAreKept() {
		BrowserSettingActivity a = settings();
		assertEquals(a.getString(R.string.font_normal), text(a, R.id.tv_font_size));
		choose(a, R.id.set_font_size, R.id.rb_font_size_big);
		choose(a, R.id.set_item_ua, R.id.rb_ua_desk);
		// The skin row reuses the font size popup's radio ids; the big option selects the skin
		// whose background is skin_bg3.
		choose(a, R.id.set_font_skin, R.id.rb_font_size_big);
		// Starting at 1 checks only the web view entries.
		for (int i = 1; i < tabs.size(); i++) {
			assertEquals(WebSettings.TextSize.LARGER, tab(tabs.get(i)).getTextSize());
			assertEquals(cn.dalbemex.android.util.Constants.desktopUserAgent, tab(tabs.get(i)).getUserAgentString());
		}
		assertEquals(R.drawable.skin_bg3, shadowOf(MainFragment.homeLayout.getBackground()).getCreatedFromResId());

		// A new activity must show the stored choices, so they are kept and not only applied.
		BrowserSettingActivity again = settings();
		assertEquals(a.getString(R.string.font_big), text(again, R.id.tv_font_size));
		assertEquals(a.getString(R.string.Preferences_UA_desk), text(again, R.id.tv_UA));
		assertEquals(a.getString(R.string.skin_fugu), text(again, R.id.tv_font_skin));
	}

	private static int rightIcon(BrowserSettingActivity a, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; the resource it came from
		// shows the row's on or off state.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	private static Dialog confirm(String title) {
		// Uses the latest dialog, checks its title and presses OK, which must close it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void skinActivitySavesTheChosenSkin() {
		SkinActivity skin = Robolectric.buildActivity(SkinActivity.class).setup().get();
		idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.rb_font_size_normal).performClick();
		// The normal option in the skin popup stores skin 1, sets the top search bar background to
		// skin_top2 and finishes the activity.
		assertEquals(1, AppSettings.getInstance(skin).getSkin());
		assertEquals(R.drawable.skin_top2, shadowOf(MainFragment.topSearchLayout.getBackground()).getCreatedFromResId());
		assertTrue(skin.isFinishing());
	}

	@Test
	public void togglesFlipSettingsTabsAndFloatWindowThenResetRestoresDefaults() {
		BrowserSettingActivity a = settings();
		int[] rows = { R.id.tv_set_traceless, R.id.tv_enable_load_img, R.id.tv_set_formdata,
				R.id.tv_set_save_cookie, R.id.tv_set_save_password, R.id.tv_enable_js, R.id.tv_enable_load_float };
		for (int id : rows) {
			int before = rightIcon(a, id);
			a.findViewById(id).performClick();
			assertNotSame(before, rightIcon(a, id));
		}
		// After one click per row, traceless is on and the other six settings are off.
		AppSettings s = AppSettings.getInstance(a);
		assertTrue(s.isEnableTraceless());
		assertFalse(s.isLoadImages() || s.isSaveFormData() || s.isAcceptCookie() || s.isSavePassword()
				|| s.isJavaScriptEnabled() || s.isDesktopMode());
		assertFalse(CookieManager.getInstance().acceptCookie());
		// Each open tab's WebSettings must follow the new values, not only the stored settings.
		for (int i = 1; i < tabs.size(); i++) {
			WebSettings w = tab(tabs.get(i));
			assertFalse(w.getLoadsImagesAutomatically() || w.getSaveFormData() || w.getSavePassword()
					|| w.getJavaScriptEnabled());
		}
		// Desktop mode was on by default: turning it off stops the float window service.
		assertEquals("com.demo.floatwindowdemo.FloatWindowService",
				shadowOf(a).getNextStoppedService().getComponent().getClassName());
		assertEquals("关闭成功，退出浏览器后生效", ShadowToast.getTextOfLatestToast());
		// Turning the float row back on must start the service again.
		a.findViewById(R.id.tv_enable_load_float).performClick();
		assertEquals("com.demo.floatwindowdemo.FloatWindowService",
				shadowOf(a).getNextStartedService().getComponent().getClassName());

		// Reset works only through the confirmation dialog. Afterwards the defaults return in
		// storage, in the row icons and in the open tabs.
		a.findViewById(R.id.tv_set_reset).performClick();
		confirm("重置");
		assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isEnableTraceless());
		assertTrue(s.isLoadImages() && s.isJavaScriptEnabled() && s.isAcceptCookie());
		assertEquals(R.drawable.browser_setting_checkbox_on, rightIcon(a, R.id.tv_enable_js));
		assertEquals(R.drawable.browser_setting_checkbox_off, rightIcon(a, R.id.tv_set_traceless));
		assertTrue(tab(tabs.get(2)).getJavaScriptEnabled() && CookieManager.getInstance().acceptCookie());
	}

	@Test
	public void defaultBrowserDialogs() {
		BrowserSettingActivity a = settings();
		// No browser is the default: the chooser is asked for with a web link.
		a.findViewById(R.id.tv_set_default_browser).performClick();
		confirm("选择默认浏览器");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.portal.example", view.getDataString());

		// Another browser is the default: its settings page is opened to clear it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("http");
		ComponentName other = new ComponentName("org.other.browser", "org.other.browser.Main");
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = other.getPackageName();
		info.activityInfo.name = other.getClassName();
		// The shadow package manager must resolve the view intent to the other browser and record
		// it as preferred for http before a new settings screen is built.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, info);
		a.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null, other);
		BrowserSettingActivity b = settings();
		b.findViewById(R.id.tv_set_default_browser).performClick();
		confirm("清除默认浏览器");
		Intent details = shadowOf(b).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:org.other.browser", details.getDataString());

		// This browser is the default already.
		b.getPackageManager().clearPackagePreferredActivities(other.getPackageName());
		b.getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME, null,
				new ComponentName(b, SlidingActivity.class));
		settings().findViewById(R.id.tv_set_default_browser).performClick();
		assertEquals("已经是默认浏览器", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearDataPopupClearsEachCheckedKind() throws Exception {
		BrowserSettingActivity a = settings();
		DatabaseHelper db = new DatabaseHelper(a);
		// Seeds each kind of data the popup can clear: a history row, a search keyword, a visited
		// site, a cookie and an HTTP auth login.
		db.insertBrowserHistory("门户", "http://portal.example/", null);
		SQLiteDatabase w = db.getWritableDatabase();
		w.execSQL("INSERT INTO HISTORY_KEYWORD(HISTORY_KEYWORD) VALUES (?)", new Object[] { "天气" });
		w.execSQL("INSERT INTO HISTORY_WEBSITE(HISTORY_WEBSITE) VALUES (?)", new Object[] { "portal.example" });
		w.close();
		CookieManager.getInstance().setCookie("http://portal.example/", "sid=1");
		android.webkit.WebViewDatabase.getInstance(a).setHttpAuthUsernamePassword("portal.example", "r", "u", "p");

		a.findViewById(R.id.set_clear_data).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View layout = popup.getContentView();
		// Each checkbox is clicked once, which must leave all six checked for every kind below to
		// be cleared.
		for (int id : new int[] { R.id.cb_clear_cache, R.id.cb_clear_cookie, R.id.cb_clear_formdata,
				R.id.cb_clear_his, R.id.cb_clear_password, R.id.cb_clear_search_his }) {
			layout.findViewById(id).performClick();
		}
		layout.findViewById(R.id.btn_ok).performClick();
		// Clearing completes asynchronously, so the loop sleeps and idles the looper until the
		// done toast appears or five seconds pass.
		long deadline = System.currentTimeMillis() + 5000;
		while (!"数据清理完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("数据清理完成", ShadowToast.getTextOfLatestToast());
		for (String table : new String[] { "BROWSER_HISTORY", "HISTORY_KEYWORD", "HISTORY_WEBSITE" }) {
			Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
			c.moveToFirst();
			assertEquals(table, 0, c.getInt(0));
			c.close();
		}
		assertEquals(null, CookieManager.getInstance().getCookie("http://portal.example/"));
		assertFalse(android.webkit.WebViewDatabase.getInstance(a).hasHttpAuthUsernamePassword());
		// Cache clearing is checked on tab 1 only, while form data must be cleared on every tab.
		assertTrue(shadowOf((CustomWebView) tabs.get(1)).wasClearCacheCalled());
		for (int i = 1; i < tabs.size(); i++) {
			assertTrue(shadowOf((CustomWebView) tabs.get(i)).wasClearFormDataCalled());
		}
	}
}

/*
 * Splash screen that prepares app state at launch. onCreate sets up the cache and sends a one-time
 * home-screen shortcut broadcast. It then queues WelcomeHandler message 0 at once and message 1
 * after 390 ms, registers for push, starts the floating-window service in desktop mode, and starts
 * the search service. initDeviceInfo fills shared Constants with the user agent, a device
 * identifier and a key derived from it. ensureDirectories creates the app folders and may start
 * AssetCopyThread to fill the icon folder.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.image.CacheManager;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.EncryptUtil;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.demo.floatwindowdemo.FloatWindowService;
import com.push.PushRegistrar;

import java.io.File;
import java.util.Random;

import net.souha.android.search.SearchService;

public class WelcomeActivity extends Activity {
	Handler splashHandler = new WelcomeHandler(this);

	/**
	 * 初始化部分信息
	 */
	final void initDeviceInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		try {
			Constants.platform = tm.getDeviceSoftwareVersion();
			Log.i("info", "tm.getDeviceSoftwareVersion()==" + tm.getDeviceSoftwareVersion());
		} catch (SecurityException e) {
			Log.i("info", "no READ_PHONE_STATE: " + e.getMessage());
		}
		// 设备的UA
		WebView view = new WebView(this);
		Constants.platform = view.getSettings().getUserAgentString();
		Log.i("info", "view.getSettings().getUserAgentString()==" + view.getSettings().getUserAgentString());
		if (Constants.platform == null) {
			Random random = new Random();
		}
		try {
			// Uses the IMEI when it can be read; a SecurityException falls back to ANDROID_ID.
			Constants.sessionValue = tm.getDeviceId();// 获得手机IMEI
		} catch (SecurityException e) {
			// Android 10起普通应用读不到IMEI, 改用ANDROID_ID
			Constants.sessionValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// 加密IMEI
		if ((Constants.sessionValue != null)
				&& !"".equals(Constants.sessionValue)) {
			try {
				// 取IMEI的前8位和后8位
				String headPart = Constants.sessionValue.substring(0, 8);
				headPart.getBytes();
				// For a 15-character id, the head is characters 0–7 and the tail 7–14, overlapping
				// by one; the tail is passed twice over, along with the full id.
				String tailPart = Constants.sessionValue.substring(
						Constants.sessionValue.length() - 8,
						Constants.sessionValue.length());
				Constants.skey = EncryptUtil.encrypt(headPart,
						tailPart + tailPart, Constants.sessionValue);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 在Android手机上创建桌面快捷方式
	private void createShortcut(Context ctx) {
		// 第一次才开启
		if (isFirstLaunch(ctx)) {
			Intent shortcutintent = new Intent();
			shortcutintent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			// 名称
			String name = ctx.getResources().getString(R.string.app_name);
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(ctx, R.drawable.icon2);
			// The shortcut reopens this splash screen.
			Intent intent = new Intent(ctx, WelcomeActivity.class);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconRes);
			// 设置该快捷方式启动的Intent
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			// 是否允许重复创建
			shortcutintent.putExtra("duplicate", false);
			ctx.sendBroadcast(shortcutintent);
			Log.i("WelcomeActivity", "创建桌面快捷方式");
		}

	}

	// 初始化目录
	final void ensureDirectories() {
		// Each folder is made with mkdir, which creates one level only, so its parent must already
		// exist; appDir is made first.
		File appDirFile = new File(Constants.appDir);
		if (!appDirFile.exists())
			appDirFile.mkdir();
		File downloadDirFile = new File(Constants.downloadDir);
		if (!downloadDirFile.exists())
			downloadDirFile.mkdir();
		/* 网站图标目录设置 */
		File webIconDirFile = new File(Constants.webIconDir);
		if (!webIconDirFile.exists())
			webIconDirFile.mkdir();
		/* 应用图标目录设置 */
		File riconDirFile = new File(Constants.riconDir);
		if (!riconDirFile.exists())
			riconDirFile.mkdir();

		/* 应用安装包存放目录设置 */
		File rapkDirFile = new File(Constants.rapkDir);
		if (!rapkDirFile.exists())
			rapkDirFile.mkdir();
		// 最近打开图标
		File usuallyIconDirFile = new File(Constants.usuallyIconDir);
		if (!usuallyIconDirFile.exists()) {
			usuallyIconDirFile.mkdir();
		}
		// 历史打开图标
		File historyIconDirFile = new File(Constants.historyIconDir);
		if (!historyIconDirFile.exists()) {
			historyIconDirFile.mkdir();
		}
		// 书签图标
		File bookmarkIconDirFile = new File(Constants.bookmarkIconDir);
		if (!bookmarkIconDirFile.exists()) {
			bookmarkIconDirFile.mkdir();
		}
		// 搜索引擎图标
		File searchIconDirFile = new File(Constants.searchIconDir);
		if (!searchIconDirFile.exists()) {
			searchIconDirFile.mkdir();
		}
		// 精选软件图标
		File choicenessIconDirFile = new File(Constants.choicenessIconDir);
		// A newly made directory starts the copy once; an existing one with fewer than 8 files
		// starts it again.
		if (!choicenessIconDirFile.exists()) {
			choicenessIconDirFile.mkdir();
			startBackgroundTask();
		}
		// 图标文件少于8个时重新初始化
		else if (choicenessIconDirFile!=null&&choicenessIconDirFile.listFiles()!=null&&choicenessIconDirFile.listFiles().length<8) {
			startBackgroundTask();
		}
	}

	// 判读是否是第一次启动
	private boolean isFirstLaunch(Context ctx) {
		boolean isFirst = true;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		isFirst = preferences.getBoolean("first_time", true);
		if (isFirst) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_time", false);
			editor.commit();
		}
		return isFirst;
	}

	// 启动初始化图标信息的后台线程
	private void startBackgroundTask() {
		// Each call starts a new thread; ensureDirectories starts at most one per call.
		Thread copyThread = new AssetCopyThread(this);
		copyThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏模式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		// 初始化缓存
		CacheManager.initCache(this);
		// 在Android手机上创建桌面快捷方式
		this.createShortcut(this);
		// Message 0 goes out at once; what each message does is up to WelcomeHandler.
		splashHandler.sendEmptyMessage(0);
		// 发送Handler是为了让加载界面多停留一段时间
		splashHandler.sendEmptyMessageDelayed(1, 390);
		new PushRegistrar().register(this);
		
		// 启动桌面悬浮球功能
		if (AppSettings.getInstance(this).isDesktopMode()) {
			Intent intent = new Intent(this, FloatWindowService.class);
			startService(intent);
		}
		// 启动搜索服务
		SearchService.start(this, 3018, 7);
	}

	@Override
	protected void onPause() {
		// The paired StatService calls in onPause and onResume bracket the period this screen is
		// visible for statistics.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

}

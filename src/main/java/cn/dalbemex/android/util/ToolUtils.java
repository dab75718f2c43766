/*
 * Static helpers for screen metrics, density conversion, animations, size formatting,
 * array-to-list copies, keyboard hiding, network checks, background downloads and bitmap saving.
 * Screen width, height and status-bar height are measured once into static caches, where 0 means
 * not yet measured. Later calls therefore return the first values even if the display changes.
 */
package cn.dalbemex.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 *功能：工具类
 */
public class ToolUtils {
	
	private static String TAG = "Tools";
	
	private static int cachedScreenWidth = 0;
	private static int cachedScreenHeight = 0;
	private static int cachedStatusBarHeight = 0;
	
	/**
	 * Each loader overwrites this shared field, so it holds only the most recent animation.
	 */
	static Animation fadeAnimation;

	/*
	 * 获取当前的sdk版本
	 * 
	 * @Title: getSdkVersion
	 */
	public static int getSdkVersion() {
		int version = 0;
		try {
			// SDK is a string field; if it does not parse as an integer, the method returns 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/*
	 * dip转换px
	 * 
	 * @Title: dip2px @return int @throws
	 */
	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest. 10dp at density 1.5 is 15.5 after the
		// add and becomes 15; 3dp gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/*
	 * 按屏幕密度缩放数值（乘以density，不取整）
	 * 
	 * @Title: scaleByDensity
	 */
	public static float scaleByDensity(float value, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (value * scale);
	}

	/*
	 * 获取屏幕的宽度或高度
	 * 
	 * @param type(0获取宽度，1获取高度)
	 * 
	 * @Title: getScreenSize
	 */
	public static int getScreenSize(int type, Activity activity) {
		// Types other than 0 or 1 return 0.
		int size = 0;

		switch (type) {
		case 0:
			// Only the first call measures, so later calls ignore their activity for this value.
			if (cachedScreenWidth == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				cachedScreenWidth = dm.widthPixels;
			}
			size = cachedScreenWidth;

			break;
		case 1:
			if (cachedScreenHeight == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				cachedScreenHeight = dm.heightPixels;
			}
			size = cachedScreenHeight;
			break;
		default:
			break;
		}
		return size;
	}

	/*
	 * 获取状态栏的高度
	 * 
	 * @Title: getStatusBarHeight
	 */
	public static int getStatusBarHeight(View v) {
		// Takes the view's top edge on screen as the status-bar height. A null view with nothing
		// cached returns 0. A measured 0 is not kept, so the next call measures again.
		int statusBarHeight = cachedStatusBarHeight;
		if (cachedStatusBarHeight == 0 && v != null) {
			int[] locations = new int[2];
			v.getLocationOnScreen(locations);
			statusBarHeight = locations[1];
			cachedStatusBarHeight = statusBarHeight;
		}
		return statusBarHeight;
	}

	/**
	 * 加载默认动画
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            被加载的动画Id
	 * @return 动画对象
	 */
	public static Animation loadAnimation(Context context, int resId) {
		// With fill-after off, the view returns to its start state when the 300 ms run ends.
		fadeAnimation = AnimationUtils.loadAnimation(context, resId);
		fadeAnimation.setFillAfter(false);
		fadeAnimation.setDuration(300);
		return fadeAnimation;
	}

	/**
	 * 加载指定动画，并设置动画时间
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            被加载的动画Id
	 * @return 动画对象
	 */
	public static Animation loadAnimationWithDuration(Context context,
			int resId, int duration) {
		fadeAnimation = AnimationUtils.loadAnimation(context, resId);
		fadeAnimation.setFillAfter(false);
		fadeAnimation.setDuration(duration);
		return fadeAnimation;
	}

	/*
	 * 文件大小格式化
	 * 
	 * @Title: formatSize @param size : double @return : String @throws
	 */
	@SuppressWarnings("static-access")
	public static String formatSize(double size) {
		String formatsize;
		// Below 1024*1024 the size is shown in Kb, otherwise in Mb. The decimal text is cut two
		// digits past the point, not rounded: 5000 gives 4.8828125, cut to 4.88Kb, and 1536 gives
		// 1.5Kb.
		if (size < 1024 * 1024) {
			String temp = "" + size / 1024;
			int index = temp.indexOf(".");
			index = index + 3;
			if (index > temp.length()) {
				index = temp.length();
			}
			formatsize = temp.substring(0, index) + "Kb";
		} else {
			String temp = "" + size / (1024 * 1024);
			int index = temp.indexOf(".");
			index = index + 3;
			if (index > temp.length()) {
				index = temp.length();
			}
			formatsize = temp.substring(0, index) + "Mb";
		}

		return formatsize;
	}

	/*
	 * 数组转集合List
	 * 
	 * @Title: toList
	 */
	public static List toList(int[] arr) {
		List list = new ArrayList();
		for (int temp : arr) {
			list.add(temp);
		}
		return list;
	}

	/*
	 * 数组转集合List
	 * 
	 * @Title: toStringList
	 */
	public static List toStringList(String[] arr) {
		List list = new ArrayList();
		for (String temp : arr) {
			list.add(temp);
		}
		return list;
	}

	/*
	 * 隐藏键盘
	 * 
	 * @Title: hideKeyboard
	 */
	public static void hideKeyboard(Context context, EditText edit) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param localPath
	 */
	public static void downloadFile(String url, String localPath) {
		// Returns at once; the download runs on its own new thread, and no result reaches the
		// caller.
		Thread t = new Thread(new FileDownloader(url, localPath));
		t.start();
	}

	/*
	 * 判断是否有网络连接
	 * 
	 * @Title: isNetworkAvailable @return boolean @throws
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean hasNet = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Only an active network that reports itself available makes the result true.
		if (ni != null && ni.isAvailable()) {
			// A device without Wi-Fi has no Wi-Fi network info.
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null) {
				wifi.isConnectedOrConnecting();
			}
			hasNet = true;
		}
		return hasNet;
	}

	/**
	 * 将图片以PNG格式保存到 icon + pic + type 指定的文件，文件已存在时直接返回true
	 * 
	 * @param bmp
	 * @param pic
	 * @param icon
	 * @param type
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bmp, String pic, String icon,
							  String type) {
		// The path joins icon, pic and type as given, so icon needs a trailing separator and type
		// its dot. An existing file counts as success without writing. A null bitmap or an I/O
		// error gives false. PNG ignores the quality value.
		Logger.info(TAG, "----saveIcon----" + icon + "   " + pic);
		boolean flag = false;
		if (bmp != null) {
			File file = new File(icon + pic + type);
			try {
				if (file.exists()) {
					flag = true;
				} else {
					file.createNewFile();
					FileOutputStream fos;
					fos = new FileOutputStream(file);
					flag = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					if (!flag) {
						Logger.error(TAG, "保存图片格式异常");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}

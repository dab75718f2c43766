/*
 * Records the display width in pixels from an activity; NavStore sizes each grid cell at a third
 * of it, so init must run before NavStore is built.
 */
package com.cn.theodore.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 记录屏幕宽度, 首页网址格子按它计算大小
 */
public class ActivityHelper {
	static int screenWidth;

	public static void init(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}
}

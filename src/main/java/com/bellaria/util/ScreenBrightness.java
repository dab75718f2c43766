/*
 * Reads the system-wide brightness setting, and overrides brightness for a single activity window
 * without touching the system setting. setScreenBrightness maps a 0–255 value onto the window's
 * 0–1 scale.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

/**
 * 屏幕亮度管理
 */
public class ScreenBrightness {

	public static int getScreenBrightness(Activity activity) {
		// Stays 0 when the system setting cannot be read.
		int nowBrightnessValue = 0;
		ContentResolver resolver = activity.getContentResolver();

		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("ScreemBrightnessControll", "\ufffd\ufffd\u0221\ufffd\ufffd\u013b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd = " + nowBrightnessValue);
		return nowBrightnessValue;
	}

	/**
	 * 手动设置屏幕亮度
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		float value = brightness * (1f / 255f);
		// Values below 0.1 are raised to 0.1. For example, 13 maps to about 0.051 and becomes 0.1,
		// a stored -1 also becomes 0.1, and 255 gives 1.0.
		params.screenBrightness = value < 0.1f ? 0.1f : value;//设置最小值
		Log.i("ScreemBrightnessControll", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd = " + params.screenBrightness);
		activity.getWindow().setAttributes(params);
	}
}

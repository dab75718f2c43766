/*
 * Keeps at most one overlay window, held in static fields. createFloatWindow returns early while a
 * window exists or, from Android 6.0 on, while overlay permission is missing. Otherwise it adds an
 * inflated ball at the left edge, half way down the screen. removeFloatWindow takes the window off
 * and clears the field, so a later create can add a new one.
 */
package com.demo.floatwindowdemo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.dalbemex.android.util.Logger;
import cn.yuyan.android.activity.R;

/**
 * 桌面悬浮球: 可拖动, 点击打开浏览器. 只有一个.
 */
public class FloatWindowHelper {
	private static View floatView;
	private static WindowManager.LayoutParams params;

	public static void createFloatWindow(Context context) {
		if (floatView != null) {
			return;
		}
		// 6.0起需要用户允许"显示在其他应用上层"
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
			Logger.warn(context, "没有悬浮窗权限, 不显示悬浮球");
			return;
		}
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
		// use TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so the ball never takes key input. Not touch-modal, so touches outside it
		// reach the apps beneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.x = 0;
		params.y = context.getResources().getDisplayMetrics().heightPixels / 2;
		floatView = LayoutInflater.from(context).inflate(R.layout.float_window, null);
		floatView.findViewById(R.id.float_ball).setOnTouchListener(
				new FloatBallTouchListener(context, windowManager, floatView, params));
		windowManager.addView(floatView, params);
	}

	public static void removeFloatWindow(Context context) {
		if (floatView != null) {
			WindowManager windowManager = (WindowManager) context.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(floatView);
			floatView = null;
		}
	}
}

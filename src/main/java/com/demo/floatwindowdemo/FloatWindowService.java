/*
 * Adds the floating ball when started and removes it when destroyed. START_STICKY asks the system
 * to recreate the service after it is killed, and repeated starts add no second ball.
 */
package com.demo.floatwindowdemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 桌面悬浮球服务: 启动时显示悬浮球, 停止时移除
 */
public class FloatWindowService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FloatWindowHelper.createFloatWindow(getApplicationContext());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		FloatWindowHelper.removeFloatWindow(getApplicationContext());
		super.onDestroy();
	}
}

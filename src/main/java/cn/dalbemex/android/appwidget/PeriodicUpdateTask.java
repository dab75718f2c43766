/*
 * MyService runs this timer task on a schedule. When the network is up, it asks the service to
 * start locating. When offline, it sets PREF_UPDATE_KEY in the appwidget preferences to mark an
 * update as pending, as the log message states.
 */
package cn.dalbemex.android.appwidget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimerTask;

import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;

class PeriodicUpdateTask extends TimerTask {
	final MyService service;

	PeriodicUpdateTask(MyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.warn(PeriodicUpdateTask.this, "定时更新");

		if (ToolUtils.isNetworkAvailable(service))
			service.startLocating();
		else {
			SharedPreferences appwidgetPref = service.getSharedPreferences(
					"appwidget", Context.MODE_PRIVATE);
			appwidgetPref.edit().putBoolean(MyAppWidget.PREF_UPDATE_KEY, true)
					.commit();
			Logger.warn(PeriodicUpdateTask.this, "当前没有可用网络，将在下次打开网络时，更新");
		}
	}
}

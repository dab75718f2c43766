/*
 * Timer task that logs a creation message and then calls MyService.showFloatView. It runs on the
 * Timer's own thread, not the main thread.
 */
package cn.dalbemex.android.appwidget;

import java.util.TimerTask;

import cn.dalbemex.android.util.Logger;

class ServiceStartTask extends TimerTask {
	final MyService service;

	ServiceStartTask(MyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.warn(this, "创建：");
		
		service.showFloatView();
	}
}

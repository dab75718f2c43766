/*
 * Android Handler that keeps a reference to its MyService; handleMessage reads the message code
 * from msg.what.
 */
package cn.dalbemex.android.appwidget;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
	final MyService service;

	ServiceMessageHandler(MyService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		int i = msg.what;

	}

}

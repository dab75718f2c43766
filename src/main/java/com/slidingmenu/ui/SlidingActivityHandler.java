/*
 * Runs the activity's update steps by message code: 1 fetches version info, 0 shows the update
 * dialog for the URL in obj, and 2 kills the process.
 */
package com.slidingmenu.ui;

import android.os.Handler;
import android.os.Message;

class SlidingActivityHandler extends Handler {
	
	final SlidingActivity activity;
	
	SlidingActivityHandler(SlidingActivity slidingActivity) {
		activity = slidingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.fetchVersionInfo();
				break;
			case 0:
				// Code 0 is posted by UrlResponseCallback with the non-empty url read from the
				// server reply.
				String url = (String) msg.obj;
				activity.showUpdateDialog(url);
				break;
			case 2:
				android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(1000);
				break;
		}
		super.handleMessage(msg);
	}
}

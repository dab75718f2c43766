/*
 * Only a message whose what is 0 acts, making the activity refresh its books; every message then
 * reaches the base handler.
 */
package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;

class BookShelfHandler extends Handler {
	final BookShelfActivity activity;
	BookShelfHandler(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshBooks();
			break;
		}
		super.handleMessage(msg);
	}
}

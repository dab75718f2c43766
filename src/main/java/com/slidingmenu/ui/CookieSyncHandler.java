/*
 * Handler owned by MainFragment that acts on message codes. Code 0 builds the fragment's views and
 * then its guide pages, 1 starts cookie syncing and 2 stops it; any other code only reaches the
 * base handler.
 */
package com.slidingmenu.ui;

import android.os.Handler;
import android.os.Message;
import android.webkit.CookieSyncManager;

class CookieSyncHandler extends Handler {
	final MainFragment mainFragment;
	
	CookieSyncHandler(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			mainFragment.initViews();
			mainFragment.initGuidePages();
			break;
		case 1:
			CookieSyncManager.getInstance().startSync();
			break;
		case 2:
			CookieSyncManager.getInstance().stopSync();
			break;
		}

		super.handleMessage(msg);
	}
}

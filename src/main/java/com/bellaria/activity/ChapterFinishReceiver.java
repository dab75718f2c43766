/*
 * Broadcast receiver that finishes its ChapterActivity on every broadcast it gets, without
 * checking the intent's action or extras.
 */
package com.bellaria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChapterFinishReceiver extends BroadcastReceiver {
	final ChapterActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ChapterFinishReceiver(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
	
}

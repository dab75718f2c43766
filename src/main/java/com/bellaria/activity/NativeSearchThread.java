/*
 * Runs the activity's search from searchRoot on a background thread, then sends MSG_LIST_READY
 * once startSearch returns.
 */
package com.bellaria.activity;

class NativeSearchThread extends Thread {
	
	final NativeSearchActivity activity;
	NativeSearchThread(NativeSearchActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		
		activity.startSearch(activity.searchRoot);
		activity.messageHandler.sendEmptyMessage(activity.MSG_LIST_READY);
	}

}

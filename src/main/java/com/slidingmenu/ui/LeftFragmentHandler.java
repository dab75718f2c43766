/*
 * Any message, whatever its code, rebuilds LeftFragment's pages inside its root view.
 */
package com.slidingmenu.ui;

import android.os.Handler;
import android.os.Message;

class LeftFragmentHandler extends Handler{
	final LeftFragment leftFragment;
	LeftFragmentHandler(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		leftFragment.initPages(leftFragment.rootView);
	}
		
}

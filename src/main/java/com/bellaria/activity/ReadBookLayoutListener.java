/*
 * One-shot layout listener. It stores in sumHeight how far the page group extends past the scroll
 * view, which is the largest scroll Y, then unregisters itself. For example, a group height of
 * 3000 and a scroll view height of 1000 give 2000.
 */
package com.bellaria.activity;

import android.util.Log;
import android.view.ViewTreeObserver;

class ReadBookLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookLayoutListener(ReadBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// 获取最后一个pageView底部到屏幕底部的距离
        activity.sumHeight = (activity.groupLayout.getHeight() - activity.scrollView.getHeight());
		Log.i("EbookActivity", " mScrollview.getHeight() = "+activity.scrollView.getHeight()+" llGroup.getHeight() = "+activity.groupLayout.getHeight()+" sumHeight = "+activity.sumHeight);
		// Removing the listener stops later layouts from recomputing sumHeight; isAlive is checked
		// because a dead observer cannot be used.
		if (activity.scrollView.getViewTreeObserver().isAlive()) {
			activity.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

}

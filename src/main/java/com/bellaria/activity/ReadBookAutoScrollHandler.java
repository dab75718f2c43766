package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;

class ReadBookAutoScrollHandler extends Handler {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookAutoScrollHandler(ReadBookActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Each message schedules the next tick after the configured delay. It then recycles pages and
	 * advances by thinSpacing pixels. Once auto scroll is stopped, no tick is scheduled.
	 */
	@Override
	public void handleMessage(Message msg) {
      if (!activity.autoScrolling) return;
      activity.scrollHandler.sendEmptyMessageDelayed(0, activity.settings.getScrollInterval());
      int currentY = activity.scrollView.getScrollY();
      activity.scrollPages(currentY, ScrollDirection.forword);
      activity.scrollView.smoothScrollBy(0, activity.settings.thinSpacing);
	}

}

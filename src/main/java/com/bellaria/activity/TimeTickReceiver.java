/*
 * Updates the time display each time this receiver gets a broadcast. The current HH:mm time goes
 * into the first child of the bottom bar and, when a page exists, into the page footer, which is
 * redrawn onto curPage. In read mode 0 it also refreshes the selection popup if it is showing and
 * invalidates the page view.
 */
package com.bellaria.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeTickReceiver extends BroadcastReceiver {
	final ReadBookActivity activity;
	TimeTickReceiver(ReadBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String time = new SimpleDateFormat("HH:mm").format(new Date());
		((TextView) activity.bottomLayout.getChildAt(0)).setText(time);
		if (activity.curPage != null) {
			// 更新底端时间
			activity.pageFactory.footerLeft = time;
			activity.pageFactory.drawPage(activity.curPage);
		}
		// 翻页模式为0时触发更新
		if (activity.settings.getReadMode() == 0) {
			if (activity.popupShowing) {
				activity.selectionPopup.update(activity.curPage);
			}
			activity.pageView.invalidate();
		}
	}
}

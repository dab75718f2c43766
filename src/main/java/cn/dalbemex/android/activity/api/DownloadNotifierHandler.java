/*
 * Turns numbered messages into changes to the DownloadNotifier's notification: 1 creates the
 * Notification and a PendingIntent that opens DowloadActivity, 2 refreshes the title, the percent
 * text and the progress bar, and 3 shows 100%. Messages 2 and 3 dereference the Notification made
 * by message 1.
 */
package cn.dalbemex.android.activity.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.dalbemex.android.activity.DowloadActivity;
import cn.yuyan.android.activity.R;

class DownloadNotifierHandler extends Handler {
	final DownloadNotifier notifier;
	private final long interval;
	private long lastUpdate;

	DownloadNotifierHandler(DownloadNotifier notifier) {
		this.notifier = notifier;
		// Minimum gap, in milliseconds, between two progress posts.
		this.interval = 1000;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			notifier.notification = new Notification(
					android.R.drawable.stat_sys_download,
					notifier.context.getString(R.string.downing),
					System.currentTimeMillis());
			notifier.notification.flags = Notification.FLAG_ONGOING_EVENT;
			notifier.notification.flags = Notification.FLAG_AUTO_CANCEL;
			notifier.remoteViews.setImageViewResource(R.id.downLoadIcon,
					android.R.drawable.stat_sys_download);
			Intent intent = new Intent(notifier.context,DowloadActivity.class);
			notifier.pendingIntent = PendingIntent.getActivity(notifier.context,
					0, intent, 0);
			break;
		case 2:
			// lastUpdate starts at 0, so the first progress message always posts; later messages
			// within 1000 ms are dropped, so two updates 400 ms apart show only the first.
			if (System.currentTimeMillis() - lastUpdate > interval) {
				if (notifier.title != null) {
					notifier.remoteViews.setTextViewText(R.id.dowloadTitle,
							notifier.title);
				} else {
					notifier.remoteViews.setTextViewText(R.id.dowloadTitle,notifier.title);
				}
				//显示下载百分比
				notifier.remoteViews.setTextViewText(R.id.progressPercent, notifier.progress+"%");
				// 下载进度
				notifier.remoteViews.setProgressBar(
						R.id.downLoadProgress, 100, notifier.progress,
						false);
				notifier.notification.contentView = notifier.remoteViews;
				notifier.notification.contentIntent = notifier.pendingIntent;
				// Posts under the id R.id.downLoadIcon, so each call replaces the same
				// notification instead of adding another.
				notifier.notificationManager.notify(R.id.downLoadIcon,
						notifier.notification);
				lastUpdate = System.currentTimeMillis();
			}
			break;
		// Not throttled, so the final state shows even when it arrives less than a second after
		// the last progress post.
		case 3:
			notifier.remoteViews.setTextViewText(R.id.progressPercent, "100%");
			// 下载进度
			notifier.remoteViews.setProgressBar(
					R.id.downLoadProgress, 100, notifier.progress,
					false);
			notifier.notification.contentView = notifier.remoteViews;
			notifier.notification.contentIntent = notifier.pendingIntent;
			notifier.notificationManager.notify(R.id.downLoadIcon,
					notifier.notification);
		}
	}
}

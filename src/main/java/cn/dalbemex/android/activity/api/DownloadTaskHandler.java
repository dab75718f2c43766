/*
 * Drives a DownloadTask's notifications on the Looper the task's handler was bound to. Message 1
 * creates the Notification and starts the task's thread, 2 refreshes the progress bar, 3 replaces
 * the bar with a done notification that opens the file as an Android package, and 4 replaces it
 * with a failure notification. Messages 2 to 4 read task.file, set by start, and messages 2 and 3
 * also read task.notification, set by message 1.
 */
package cn.dalbemex.android.activity.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.yuyan.android.activity.R;

class DownloadTaskHandler extends Handler {
    final DownloadTask task;
    private long lastUpdate;
    private final long interval;

    DownloadTaskHandler(DownloadTask task) {
        this.task = task;
        // Minimum gap, in milliseconds, between two progress posts.
        this.interval = 1000L;
    }

    // 1: start, 2: progress, 3: finished, 4: failed
    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            this.task.notification = new Notification(android.R.drawable.stat_sys_download, this.task.activity.getString(R.string.downing), System.currentTimeMillis());
            this.task.notification.flags = Notification.FLAG_ONGOING_EVENT;
            this.task.notification.flags = Notification.FLAG_AUTO_CANCEL;
            this.task.remoteViews.setImageViewResource(R.id.downLoadIcon, android.R.drawable.stat_sys_download);
            this.task.pendingIntent = PendingIntent.getActivity(this.task.activity, 0, new Intent(), 0);
            // The thread is created here rather than in start, so downloading begins only once the
            // Notification that messages 2 and 3 update already exists.
            this.task.thread = new Thread(this.task);
            this.task.thread.start();
            break;
        case 2:
            // lastUpdate starts at 0, so the first progress message always posts; if 40% and 41%
            // arrive 300 ms apart, only 40% is shown.
            if(System.currentTimeMillis() - this.lastUpdate > this.interval) {
                if(this.task.title != null) {
                    this.task.remoteViews.setTextViewText(R.id.dowloadTitle, this.task.title);
                } else {
                    // When no name was given through setName, the downloaded file's name becomes
                    // the title.
                    this.task.remoteViews.setTextViewText(R.id.dowloadTitle, this.task.file.getName());
                }

                this.task.remoteViews.setProgressBar(R.id.downLoadProgress, 100, this.task.progress, false);
                this.task.notification.contentView = this.task.remoteViews;
                this.task.notification.contentIntent = this.task.pendingIntent;
                this.task.notificationManager.notify(R.id.downLoadIcon, this.task.notification);
                this.lastUpdate = System.currentTimeMillis();
            }
            break;
        case 3:
            // Removes the progress notification, posted under R.id.downLoadIcon, before the result
            // is posted under a different id.
            this.task.notificationManager.cancel(R.id.downLoadIcon);
            Notification doneNotification = new Notification(android.R.drawable.stat_sys_download_done, this.task.activity.getString(R.string.downloadSuccess), System.currentTimeMillis());
            doneNotification.flags = Notification.FLAG_ONGOING_EVENT;
            doneNotification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package-archive MIME type makes this VIEW intent open the package installer for
            // the downloaded file.
            installIntent.setDataAndType(Uri.fromFile(this.task.file), "application/vnd.android.package-archive");
            // In silent mode the installer starts at once and no done notification is posted;
            // otherwise the install intent waits behind a tap on the notification.
            if(this.task.isSilent()) {
                this.task.activity.startActivity(installIntent);
            } else {
                PendingIntent installPending = PendingIntent.getActivity(this.task.activity, 0, installIntent, 0);
                doneNotification.setLatestEventInfo(this.task.activity, this.task.file.getName() + this.task.activity.getString(R.string.downloadSuccess), null, installPending);
                this.task.notificationManager.notify(R.drawable.icon2, doneNotification);
            }
            break;
        case 4:
            // Cancelling an id that is not currently posted has no effect, so a failure that
            // arrives before any progress post still works.
            this.task.notificationManager.cancel(R.id.downLoadIcon);
            Notification failedNotification = new Notification(android.R.drawable.stat_sys_download_done, this.task.activity.getString(R.string.downloadFailure), System.currentTimeMillis());
            failedNotification.flags = Notification.FLAG_AUTO_CANCEL;
            PendingIntent emptyPending = PendingIntent.getActivity(this.task.activity, 0, new Intent(), 0);
            failedNotification.setLatestEventInfo(this.task.activity, this.task.file.getName() + this.task.activity.getString(R.string.downloadFailure), null, emptyPending);
            this.task.notificationManager.notify(R.drawable.icon2, failedNotification);
        }

    }
}

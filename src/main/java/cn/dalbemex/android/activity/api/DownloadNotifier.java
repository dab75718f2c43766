/*
 * Holds the notification manager, a RemoteViews built from the download layout, the title and a
 * 0-100 progress value, which DownloadNotifierHandler reads when it builds and refreshes a
 * status-bar notification. Download threads call setProgress and then post to handler; message 1
 * must be handled before 2 or 3, because it creates the Notification they update.
 */
package cn.dalbemex.android.activity.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import cn.yuyan.android.activity.R;

//注意,本类必须实例化后使用
public class DownloadNotifier {
	NotificationManager notificationManager;
	Notification notification;
	String title;
	Context context;
	RemoteViews remoteViews;
	PendingIntent pendingIntent;
	int progress = 0;
	
	public DownloadNotifier(Context context,String title){
		this.context = context;
		this.title = title;
		initNotification();
	}
	public void initNotification() {
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.remoteViews = new RemoteViews(
				context.getPackageName(),
				R.layout.layout_download_notify);
	}
	/**
	 * Created during field initialization, so it binds to the Looper of the thread that constructs
	 * the notifier, and handleMessage runs there.
	 */
	public Handler handler = new DownloadNotifierHandler(this);//处理通知的句柄
	public void setProgress(int progress){
		this.progress = progress;
	}
}

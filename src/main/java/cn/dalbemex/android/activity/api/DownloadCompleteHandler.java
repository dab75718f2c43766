/*
 * Shows a download-complete toast for the name carried in msg.obj and ignores messages with a null
 * obj. Binding to the main looper lets it be created and posted to from any thread.
 */
package cn.dalbemex.android.activity.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class DownloadCompleteHandler extends Handler {
	final DownloadManager manager;

	DownloadCompleteHandler(DownloadManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			Toast.makeText(DownloadManager.context, msg.obj + " 下载完成", Toast.LENGTH_SHORT).show();
		}
	}
}

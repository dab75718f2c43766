/*
 * Runs the download requests that MyWebViewClient posts. Message 0 starts a background cover
 * fetch. Message 1 queues a book archive with the shared DownloadManager. Both take their file
 * name from the view's currentUrl as it stands when the message is handled, not when it was sent.
 * Other message codes are ignored.
 */
package com.bellaria.ui;

import android.os.Handler;
import android.os.Message;

import cn.dalbemex.android.activity.api.DownloadManager;

import com.bellaria.util.Utils;

class DownloadHandler extends Handler{
	
	final MyWebViewClient owner;

	DownloadHandler(MyWebViewClient control) {
		this.owner = control;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			//下载封面
			String coverUrl = (String) msg.obj;
			Utils.downloadCover(coverUrl, owner.webView.currentUrl);
			break;
		case 1:
			//小说加入下载队列
			String url = msg.obj.toString();
			DownloadManager downloadManager = DownloadManager.getInstance(owner.webView.context);
			downloadManager.setUrl(url);
			downloadManager.setFileName(owner.webView.currentUrl+".zip");
			downloadManager.start();
			break;
		}
	}
}

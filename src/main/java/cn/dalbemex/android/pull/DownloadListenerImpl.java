/*
 * Turns a download started in the WebView into a DownloadTask that saves under
 * Constants.saveApkDir, using the platform's file-name guess from the URL, Content-Disposition and
 * MIME type, then reports the pull to the activity and cancels notification 1001.
 */
package cn.dalbemex.android.pull;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import cn.dalbemex.android.activity.api.DownloadTask;
import cn.dalbemex.android.util.Constants;

class DownloadListenerImpl implements DownloadListener
{
	final WebViewActivity activity;

	DownloadListenerImpl(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}

	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype, long contentLength)
	{
		Log.i(this.activity.TAG, "download_url == " + url);
		// The userAgent and contentLength the WebView passes in are not used.
		DownloadTask downloadTask = new DownloadTask(this.activity, url, Constants.saveApkDir + URLUtil.guessFileName(url, contentDisposition, mimetype));
		downloadTask.setName(this.activity.pullName);
		downloadTask.start();
		this.activity.reportPull();
		((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
	}
}

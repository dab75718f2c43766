/*
 * Posts message 2 to the activity's handler when a page reports 100 percent loaded, and ignores
 * every earlier progress value.
 */
package cn.dalbemex.android.pull;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient
{
	final WebViewActivity activity;

	ProgressChromeClient(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}

	public void onProgressChanged(WebView view, int progress)
	{
		if (progress == 100)
			this.activity.handler.sendEmptyMessage(2);
	}
}

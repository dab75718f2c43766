/*
 * Handles every navigation itself and returns true, so the WebView never loads a URL on its own. A
 * URL containing "sk:cancel" posts message 0 and is checked first. One containing "sk:ok" loads
 * the text after its first comma and posts 0 one second later. Any other URL is loaded as given.
 */
package cn.dalbemex.android.pull;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideClient extends WebViewClient
{
	final WebViewActivity activity;

	UrlOverrideClient(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (url.indexOf("sk:cancel") != -1)
		{
			this.activity.handler.sendEmptyMessage(0);
		}
		else if (url.indexOf("sk:ok") != -1)
		{
			// For "sk:ok,next" this loads "next".
			view.loadUrl(url.substring(
					1 + url.indexOf(','), url.length()));
			this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
		}
		else
		{
			view.loadUrl(url);
		}
		Log.i(this.activity.TAG,
				"=============shouldOverrideUrlLoading == " + url);
		return true;
	}
}

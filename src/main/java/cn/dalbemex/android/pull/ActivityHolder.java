package cn.dalbemex.android.pull;

import android.webkit.JavascriptInterface;

import cn.dalbemex.android.util.Logger;

/**
 * The page's "local_obj": receives the page source once loading reaches 100 %.
 */
class ActivityHolder
{
	final WebViewActivity activity;

	ActivityHolder(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}

	@JavascriptInterface
	public void showSource(String html)
	{
		Logger.info(this.activity.TAG, "page source: " + html);
	}
}

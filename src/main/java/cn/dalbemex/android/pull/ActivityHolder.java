package cn.dalbemex.android.pull;

class ActivityHolder
{
	final WebViewActivity activity;

	ActivityHolder(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}
}

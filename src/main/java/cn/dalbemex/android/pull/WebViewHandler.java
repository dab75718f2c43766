/*
 * Runs the activity's actions by message code. Code 0 cancels notification 1001 and finishes the
 * activity, 1 reloads the WebView, and 2 runs script that hands the html element's innerHTML to
 * window.local_obj.showSource. Every code, including those three, is then passed on to the base
 * Handler.
 */
package cn.dalbemex.android.pull;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

class WebViewHandler extends Handler
{
	final WebViewActivity activity;

	WebViewHandler(WebViewActivity webViewActivity)
	{
		this.activity = webViewActivity;
	}

	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
		{
			((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(1001);
			this.activity.finish();
		}
		else if (msg.what == 1)
			this.activity.webView.reload();
		else if (msg.what == 2)
			this.activity.webView
					.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
		super.handleMessage(msg);
	}
}

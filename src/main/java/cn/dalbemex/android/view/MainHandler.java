/*
 * Shows a toast for the DOWN_IMG and DOWN_ZIP results that worker threads post to the web view's
 * handler: either the saved path or a failure notice.
 */
package cn.dalbemex.android.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 接收 CustomWebView 后台线程的结果
 */
class MainHandler extends Handler {
	final CustomWebView webView;

	MainHandler(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CustomWebView.DOWN_IMG:
		case CustomWebView.DOWN_ZIP:
			if (msg.obj != null) {
				Toast.makeText(webView.context, "已保存到" + msg.obj, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(webView.context, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}

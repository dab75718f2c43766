/*
 * Refresh button of the shared error view: it removes the view from MainFragment's container and
 * reloads the URL that failed.
 */
package cn.dalbemex.android.view;

import android.view.View;

import com.slidingmenu.ui.MainFragment;

/**
 * 错误页 "刷新": 去掉错误页, 重新加载出错的网址
 */
class ErrRefreshClickListener implements View.OnClickListener {
	final CustomWebViewClient client;
	private final String url;

	ErrRefreshClickListener(CustomWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		MainFragment.webContainer.removeView(CustomWebView.vErr);
		// Clearing the static lets the next onReceivedError create a new error view bound to the
		// new failing URL.
		CustomWebView.vErr = null;
		client.webView.loadUrl(url);
	}
}

/*
 * Loads every link a page navigates to into the same LocalWebView; returning true tells WebView
 * the load was handled here.
 */
package cn.dalbemex.android.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在 LocalWebView 本身中打开
 */
class LocalWebViewClient extends WebViewClient {
	final LocalWebView webView;

	LocalWebViewClient(LocalWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

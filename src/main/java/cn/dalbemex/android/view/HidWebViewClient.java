/*
 * Web client for HidWebView that loads links in place and syncs cookies after each page finishes.
 */
package cn.dalbemex.android.view;

import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在 HidWebView 本身中打开, 加载完成后同步 cookie
 */
class HidWebViewClient extends WebViewClient {
	final HidWebView webView;

	HidWebViewClient(HidWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading keeps every link inside this view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
		// already been called.
		CookieSyncManager.getInstance().sync();
	}
}

/*
 * WebViewClient for DownloadWebView that overrides only link handling.
 */
package cn.dalbemex.android.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在 DownloadWebView 本身中打开
 */
class DownloadWebViewClient extends WebViewClient {
	final DownloadWebView webView;

	DownloadWebViewClient(DownloadWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading means every link, of any scheme, goes through this view.
		view.loadUrl(url);
		return true;
	}
}

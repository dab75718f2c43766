/*
 * Chrome client that drives an optional progress bar from the page's load progress.
 */
package cn.dalbemex.android.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 加载时显示进度条, 到 100 时隐藏
 */
class DownloadChromeClient extends WebChromeClient {
	final DownloadWebView webView;
	private final ProgressBar progressBar;

	DownloadChromeClient(DownloadWebView webView, ProgressBar progressBar) {
		this.webView = webView;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// A null bar makes progress updates pass straight to the superclass.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
			// At 100 the bar is shown and then hidden in the same call; any later lower value
			// shows it again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}
		super.onProgressChanged(view, newProgress);
	}
}

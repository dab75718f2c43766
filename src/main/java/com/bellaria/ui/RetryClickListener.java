/*
 * Handles the retry button on the error view: it puts the progress bar and web view back into the
 * container and reloads the address that failed.
 */
package com.bellaria.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final MyWebViewClient owner;
	private final String url;

	RetryClickListener(MyWebViewClient client, String url) {
		this.owner = client;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		owner.webView.container.removeAllViews();
		// Cleared so a second failure shows the error view again.
		owner.webView.placeholderView = null;
		// The progress bar is added before the web view, so it comes first in the container.
		owner.webView.container.addView(owner.webView.progressBar);
		owner.webView.container.addView(owner.webView);
		owner.webView.loadPageUrl(url);
	}
}

/*
 * Intercepts each link the web view would follow and loads it through TabManager in the current
 * tab instead. Returning true stops the web view from loading the link itself.
 */
package com.slidingmenu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalbemex.android.activity.api.TabManager;

class MainWebViewClient extends WebViewClient {
	final MainFragment mainFragment;
	MainWebViewClient(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TabManager.getInstance().loadUrlInCurrent(url, mainFragment.context);
		return true;
	}

}

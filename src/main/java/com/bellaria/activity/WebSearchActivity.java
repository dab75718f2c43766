/*
 * Hosts a MyWebView that loads a search page, given a top container view and a progress bar. The
 * Back key moves back through the web history first, and only passes to the default handling when
 * there is no page to go back to.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.yuyan.android.activity.R;

import com.bellaria.ui.MyWebView;

public class WebSearchActivity extends Activity {
	private MyWebView webView;
	private ProgressBar bar;

	private void setupWebView() {
		// This runs after setContentView, because it looks the views up in that layout.
		bar = (ProgressBar) this.findViewById(R.id.probar);
		webView = (MyWebView) this.findViewById(R.id.searchbook);
		webView.setContainer((LinearLayout) this
				.findViewById(R.id.layout_top_bookshelf));
		webView.setProgressBar(bar);
		// 导航到书城搜索页
		webView.loadUrl("http://books.example/novel/search");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_search);
		setupWebView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				// Returning true consumes the key, so the activity stays open while the web view
				// has history.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

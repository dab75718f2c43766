/*
 * Web client for browser tabs. It sends non-web schemes to other apps and loads all other links in
 * place. Page start and finish update MainFragment's shared toolbar only for the current tab, and
 * on an error it adds one error view that all tabs share.
 */
package cn.dalbemex.android.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.MainFragment;

/**
 * 浏览器标签页的 WebViewClient: 链接在本页打开, 电话/邮件/短信/市场链接交给别的应用, 出错时显示 err_view
 */
class CustomWebViewClient extends WebViewClient {
	final CustomWebView webView;

	CustomWebViewClient(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("market:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets the launch work even when the stored context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Checking resolveActivity first avoids ActivityNotFoundException and shows a toast
			// instead.
			if (intent.resolveActivity(webView.context.getPackageManager()) != null) {
				webView.context.startActivity(intent);
			} else {
				Toast.makeText(webView.context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
			}
			// True in both branches, so the WebView never tries to load these schemes itself.
			return true;
		}
		// Loading the URL here and returning true keeps every other link inside this tab.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Updated on every page start, including redirects, so webUrl follows the latest
		// navigation.
		webView.webUrl = url;
		// Background tabs never touch the shared toolbar; isBackToHomePage suppresses the progress
		// display for that navigation.
		if (webView == TabManager.currentWebView && !webView.isBackToHomePage) {
			MainFragment.loadProgress.setProgress(0);
			MainFragment.loadProgress.setVisibility(View.VISIBLE);
			MainFragment.stopButton.setVisibility(View.VISIBLE);
			MainFragment.forwardButton.setVisibility(View.GONE);
			MainFragment.refreshToolbarState();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The finish path hides the progress without checking isBackToHomePage.
		if (webView == TabManager.currentWebView) {
			MainFragment.loadProgress.setVisibility(View.GONE);
			MainFragment.stopButton.setVisibility(View.GONE);
			MainFragment.forwardButton.setVisibility(View.VISIBLE);
			MainFragment.refreshToolbarState();
		}
		// Writes cookies to persistent storage after each page finishes.
		CookieManager.getInstance().flush();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// vErr is static and created only once, so the refresh listener keeps the first failing
		// URL until ErrRefreshClickListener clears the view.
		if (CustomWebView.vErr == null) {
			CustomWebView.vErr = View.inflate(webView.context, R.layout.err_view, null);
			CustomWebView.vErr.findViewById(R.id.err_refresh).setOnClickListener(new ErrRefreshClickListener(this, failingUrl));
			CustomWebView.vErr.findViewById(R.id.err_set).setOnClickListener(new ErrSettingClickListener(this));
			MainFragment.webContainer.addView(CustomWebView.vErr, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// The network toast appears only when no connection is available; other errors show just
		// the error view.
		if (!ToolUtils.isNetworkAvailable(webView.context)) {
			Toast.makeText(webView.context, "没有网络或连接无效", Toast.LENGTH_SHORT).show();
		}
	}
}

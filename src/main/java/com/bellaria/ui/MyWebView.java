/*
 * A WebView that configures itself from the shared AppSettings as it is constructed: every
 * constructor stores the Context and calls initSettings. That method sets scripts, images, form
 * and password saving, enables storage, plugins, app cache and zoom, picks a user agent and a
 * cache mode, and attaches a web client, a chrome client and a download listener, each given this
 * view. Container and progress bar views are stored through setters.
 */
package com.bellaria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;

public class MyWebView extends WebView {

	Context context;

	View placeholderView;

	LinearLayout container;

	ProgressBar progressBar;

	String currentUrl;

	private AppSettings settings;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
	}

	public MyWebView(Context context) {
		super(context);
		this.context = context;
		initSettings();
	}

	private void applyUserAgent(WebSettings webSettings) {
		// The stored index picks the mobile, iPhone or desktop user-agent constant; any other
		// value leaves the current user agent unchanged.
		switch (settings.getUserAgent()) {
		case 0:
			webSettings.setUserAgentString(Constants.mobileUserAgent);
			break;
		case 1:
			webSettings.setUserAgentString(Constants.iphoneUserAgent);
			break;
		case 2:
			webSettings.setUserAgentString(Constants.desktopUserAgent);
			break;
		default:
			break;
		}
	}

	void loadPageUrl(String url) {
		loadUrl(url);
	}

	/**
	 * 初始化程序设置
	 */
	public void initSettings() {
		// settings must be loaded before applyUserAgent runs, since that method reads the
		// user-agent index from it.
		settings = AppSettings.getInstance(context);
		WebSettings webSettings = getSettings();
		
		// 设置Javascript和图片
		webSettings.setJavaScriptEnabled(settings.isJavaScriptEnabled());
		webSettings.setLoadsImagesAutomatically(settings.isLoadImages());

		// 设置form和密码
		webSettings.setSaveFormData(settings.isSaveFormData());
		webSettings.setSavePassword(settings.isSavePassword());

		// 设置数据库,存储,插件,缓存和弹出窗
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置缩放
		webSettings.setSupportZoom(true);  
        // Wide viewport with overview mode lays pages out at their full width and starts zoomed
        // out, with zoom controls to enlarge them.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		
		// 设置User Agent
		applyUserAgent(webSettings);

		// 设置滚动条
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 设置焦点
		this.requestFocus();
		this.requestFocusFromTouch();
		// The network is checked only when initSettings runs: online pages load with normal
		// caching, and offline they come from the cache, even stale, before the network is tried.
		if (ToolUtils.isNetworkAvailable(context)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// 设置客户端
		this.setWebViewClient(new MyWebViewClient(MyWebView.this)); 
		// 设置Chrome客户端
		this.setWebChromeClient(new ProgressChromeClient(MyWebView.this));
		//设置下载监听器
		this.setDownloadListener(new WebViewDownloadListener(this));
	}

	public void setContainer(LinearLayout container) {
		this.container = container;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

}

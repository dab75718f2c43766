/*
 * A WebView that, when built from code, takes focus, turns on scripts, storage and plugins,
 * prefers cached content, hides its vertical scroll bar, binds a LocalWebViewClient and loads a
 * fixed start page.
 */
package cn.dalbemex.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LocalWebView extends WebView {
	Context mContext;
	
	@SuppressLint("SetJavaScriptEnabled")
	public LocalWebView(Context context){
		super(context);
		mContext = context;
		this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// Requesting focus, also in touch mode, lets page fields receive key input.
		this.requestFocus();
		this.requestFocusFromTouch();
		WebSettings webSetting = this.getSettings();
		
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setPluginsEnabled(true);
		this.setSelected(false);
		// Cached copies are used even when stale; the network is tried only when none exists.
		webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//这里是控制webview右侧的滚动条是否显示的，true为显示，false为不显示
		this.setVerticalScrollBarEnabled(false);
		//设置自定义的WebViewClient
		this.setWebViewClient(new LocalWebViewClient(this));
		this.loadUrl("http://m.hao123.com");

	}

	/**
	 * The XML constructor applies none of the setup above.
	 */
	public LocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}

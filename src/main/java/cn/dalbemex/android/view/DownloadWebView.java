package cn.dalbemex.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 自定义 webview 下载框.
 * 
 */
public class DownloadWebView extends WebView {
	Context mContext;
	private int len;

	/**
	 * Instantiates a new download web view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public DownloadWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new download web view.
	 * 
	 * @param context
	 *            the context
	 * @param progress
	 *            the progress
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public DownloadWebView(Context context, ProgressBar progress) {
		super(context);
		mContext = context;
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		this.requestFocusFromTouch();
		final WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSupportZoom(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginsEnabled(true);
		this.setSelected(false);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		this.setVerticalScrollBarEnabled(false);

		this.setWebViewClient(new DownloadWebViewClient(this));
		this.setWebChromeClient(new DownloadChromeClient(this, progress));
		this.setDownloadListener(new WebDownloadListener(this));
	}
}

/*
 * Intercepts link loads and load errors for a MyWebView. Links that begin with "sk:" are parsed as
 * page commands. The downtxt command stores a decoded title in the view's currentUrl and posts
 * download messages to a DownloadHandler, while every other link is reloaded in the same view. On
 * an error while offline, the page is swapped for an error view. Its retry and settings buttons go
 * to RetryClickListener and SettingsClickListener, which reach the view through this client.
 */
package com.bellaria.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.bellaria.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class MyWebViewClient extends WebViewClient{
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * client, so download messages run on that thread.
	 */
	private Handler handler = new DownloadHandler(this);
	
	final MyWebView webView;

	MyWebViewClient(MyWebView view) {
		this.webView = view;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The null check keeps repeated errors from stacking error views, while the toast below is
		// shown for every error, online or not.
		if(!ToolUtils.isNetworkAvailable(webView.context)){
			if(webView.placeholderView == null){
				webView.container.removeAllViews();
				webView.placeholderView = View.inflate(webView.context, R.layout.err_view, null);
				webView.placeholderView.findViewById(R.id.err_refresh).setOnClickListener(
						new RetryClickListener(this, failingUrl));
				webView.placeholderView.findViewById(R.id.err_set).setOnClickListener(
						new SettingsClickListener(this));
				webView.container.addView(webView.placeholderView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
		Utils.makeToast(webView.context, "没有网络或连接无效").show();
		return;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("CLASS MyWebView", "shouldOverrideUrlLoading" + url);
		if(url.startsWith("sk:")){
			String method = null;
			String args = null;
			
			// Commands have the form sk:name(args). For sk:downtxt(A#B#C#D) the '(' is at index
			// 10, so method is "downtxt" and args is "A#B#C#D", with the last character dropped as
			// the closing bracket. Without a '(' method stays null and nothing happens.
			int startIndex = url.indexOf('(');
			if(startIndex > 0){
				int endIndex = url.length() -1;
				method = url.substring(3, startIndex);
				args = url.substring(startIndex+1, endIndex);
			}
			if("downtxt".equals(method)){
				// Fields are separated by '#': the first is the URL-encoded title, the second the
				// cover address and the fourth the URL-encoded download address. The third is not
				// read here.
				String[] argArray = args.split("#");
				
				try {
					webView.currentUrl = URLDecoder.decode(argArray[0],"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				//下载小说，每个小说使用独立的zip
				if(argArray.length > 3 && argArray[3].length() > 4){
					Toast.makeText(webView.context, webView.currentUrl + "已加入下载", 2).show();
					Message msg = new Message();
					try {
						msg.obj = URLDecoder.decode(argArray[3],"utf-8");//下载地址
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					Toast.makeText(webView.context, "暂未有提供下载资源", 2).show();
				}
				//下载封面
				if(argArray.length > 3 && argArray[1].length() > 4 && argArray[3].length() > 4){
					Message msg = new Message();
					msg.obj = argArray[1];
					msg.what = 0;
					handler.sendMessageDelayed(msg, 300);
				}
			}
		}else{
			// Returning true below stops the WebView from loading the link itself, so ordinary
			// links go through webView.loadUrl instead.
			webView.loadUrl(url);
		}
		return true;
	}
	
}

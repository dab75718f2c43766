/*
 * A WebView that sets itself up on construction: scripts, DOM and database storage, app cache, a
 * wide viewport with overview mode, a mobile user agent from Constants, cookie acceptance and a
 * HidWebViewClient bound to it.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dalbemex.android.util.Constants;

public class HidWebView extends WebView{

	public HidWebView(Context context){
		super(context);
		
		WebSettings webSetting = getSettings();

		webSetting.setJavaScriptEnabled(true);

		webSetting.setSupportZoom(false);

		webSetting.setDatabaseEnabled(true);

		webSetting.setDomStorageEnabled(true);

		webSetting.setBuiltInZoomControls(true);

		webSetting.setPluginsEnabled(true);

		webSetting.setUseWideViewPort(true);

		webSetting.setLoadWithOverviewMode(true);
		// Every request carries the user agent held in Constants.mobileUserAgent.
		webSetting.setUserAgentString(Constants.mobileUserAgent);

		webSetting.setAppCacheEnabled(true);

		// Lets page scripts open windows without a user gesture.
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		webSetting.setBuiltInZoomControls(true);

		webSetting.setUseWideViewPort(true);

		webSetting.setLoadWithOverviewMode(true);
		
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		
		// CookieSyncManager.createInstance must run before getInstance, which throws otherwise;
		// sync then pushes the cookie store out.
		CookieSyncManager.createInstance(context);  
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        
        
        setWebViewClient(new HidWebViewClient(this));

	}
	


}

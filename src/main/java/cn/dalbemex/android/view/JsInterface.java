package cn.dalbemex.android.view;

/**
 * 以 "lc_obj" 之名交给网页的 JavaScript 对象; 页面不调用它的方法
 */
class JsInterface {
	final CustomWebView webView;

	JsInterface(CustomWebView webView) {
		this.webView = webView;
	}
}

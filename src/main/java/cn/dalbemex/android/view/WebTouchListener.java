/*
 * Records the raw screen position of each finger-down in the web view for the long-press menu, and
 * returns false so the WebView still handles the touch.
 */
package cn.dalbemex.android.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 记下按下的屏幕坐标, 长按菜单在此处弹出
 */
class WebTouchListener implements View.OnTouchListener {
	final CustomWebView webView;

	WebTouchListener(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			webView.touchX = (int) event.getRawX();
			webView.touchY = (int) event.getRawY();
		}
		return false;
	}
}

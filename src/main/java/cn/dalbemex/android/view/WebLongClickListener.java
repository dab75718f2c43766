/*
 * Builds the long-press menu from the WebView hit test: the hit type picks the rows, the hit's
 * extra becomes longClickLink for MenuItemListener, and the shared popup opens at the coordinates
 * WebTouchListener recorded.
 */
package cn.dalbemex.android.view;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

/**
 * 长按网页: 按点中的内容(链接、图片、邮箱、电话、地址)弹出菜单
 */
class WebLongClickListener implements View.OnLongClickListener {
	final CustomWebView webView;

	WebLongClickListener(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onLongClick(View v) {
		// After "选择文本" the next long press goes to the WebView's own text selection.
		if (webView.reSelectText) {
			webView.reSelectText = false;
			return false;
		}
		WebView.HitTestResult result = webView.getHitTestResult();
		if (result == null) {
			return false;
		}
		// For links and images the extra is the URL; for email, phone and geo hits it is the
		// address text.
		String extra = result.getExtra();
		String[] items;
		switch (result.getType()) {
		case WebView.HitTestResult.SRC_ANCHOR_TYPE:
			items = new String[] { CustomWebView.ITEM_OPEN_NEW_WINDOW, CustomWebView.ITEM_OPEN_BACKGROUND, CustomWebView.ITEM_COPY_LINK,
					CustomWebView.ITEM_DOWNLOAD_LINK, CustomWebView.ITEM_SELECT_TEXT };
			break;
		case WebView.HitTestResult.IMAGE_TYPE:
		case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
			items = new String[] { CustomWebView.ITEM_OPEN_IMAGE, CustomWebView.ITEM_SAVE_IMAGE, CustomWebView.ITEM_COPY_LINK };
			break;
		case WebView.HitTestResult.EMAIL_TYPE:
			// The address is appended to the label, which is why MenuItemListener matches these
			// rows with startsWith.
			items = new String[] { CustomWebView.ITEM_SEND_MAIL + extra, CustomWebView.ITEM_COPY_LINK };
			break;
		case WebView.HitTestResult.PHONE_TYPE:
			items = new String[] { CustomWebView.ITEM_DIAL + extra, CustomWebView.ITEM_COPY_LINK };
			break;
		case WebView.HitTestResult.GEO_TYPE:
			items = new String[] { CustomWebView.ITEM_OPEN_MAP + extra, CustomWebView.ITEM_COPY_LINK };
			break;
		default:
			return false;
		}
		// Returning false for other hit types or a null extra leaves the long press to the
		// WebView's default handling.
		if (extra == null) {
			return false;
		}
		webView.longClickLink = extra;
		webView.vPopMenu.setItems(items);
		webView.vPopMenu.showAtLocation(webView, Gravity.TOP | Gravity.LEFT, webView.touchX, webView.touchY);
		return true;
	}
}

/*
 * Runs on its own thread and stores the newest back/forward list entry as a browser-history row,
 * using the chrome client's web view for the context.
 */
package cn.dalbemex.android.view;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import cn.dalbemex.android.database.DatabaseHelper;

/**
 * 把最新的一条浏览记录写入 BROWSER_HISTORY
 */
class HistorySaveThread extends Thread {
	final CustomWebView.chromeClient client;
	private final WebBackForwardList list;

	HistorySaveThread(CustomWebView.chromeClient client, WebBackForwardList list) {
		this.client = client;
		this.list = list;
	}

	@Override
	public void run() {
		// Index size minus one is the latest page; a list of three entries gives index 2.
		WebHistoryItem item = list.getItemAtIndex(list.getSize() - 1);
		new DatabaseHelper(client.webView.context).insertBrowserHistory(item.getTitle(), item.getUrl(), item.getFavicon());
	}
}

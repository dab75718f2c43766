package cn.dalbemex.android.adapter;

/**
 * One history row's title and URL, copied from the cursor in loadGroup and read by the row and
 * bookmark listeners.
 */
class HistoryItem {
	final HistoryExpandAdapter adapter;

	HistoryItem(HistoryExpandAdapter historyExpandAdapter) {
		adapter = historyExpandAdapter;
	}

	/** 网址标题 */
	String title;
	/** 网址 */
	String url;
}

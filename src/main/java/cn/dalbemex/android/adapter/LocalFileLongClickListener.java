/*
 * Long-press listener for a finished file row. It opens the adapter's delete menu above the row's
 * state icon for that file name.
 */
package cn.dalbemex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 设置本地下载文件长按事件
 * 
 */
class LocalFileLongClickListener implements View.OnLongClickListener {
	final DownloadExpandAdapter adapter;
	private final ViewGroup parent;
	private final ImageView icon;
	private final String fileName;

	LocalFileLongClickListener(DownloadExpandAdapter downloadExpandAdapter,
			ViewGroup viewGroup, ImageView state, String fileName) {
		adapter = downloadExpandAdapter;
		this.parent = viewGroup;
		this.icon = state;
		this.fileName = fileName;
	}

	@Override
	public boolean onLongClick(View v) {
		// A null task makes the delete listener skip stopping a download and deleting its database
		// record, so only the file and its list entry are removed.
		adapter.showPopupMenu(parent, icon, fileName, null);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}

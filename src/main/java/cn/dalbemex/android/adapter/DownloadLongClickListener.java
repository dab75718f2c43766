/*
 * Long-press listener for an in-progress download row. It opens the adapter's delete menu above
 * the row's state icon and passes the task, so a delete also stops the task and removes its
 * database record.
 */
package cn.dalbemex.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dalbemex.android.activity.api.DownloadInfo;

/**
 * 下载文件的长按操作实现
 * 
 */
class DownloadLongClickListener implements View.OnLongClickListener {
	final DownloadExpandAdapter adapter;
	/**
	 * 弹出菜单所在的父视图
	 */
	private final ViewGroup parent;
	/**
	 * 下载状态图标
	 */
	private final ImageView icon;
	/**
	 * 所下载文件的对象
	 */
	private final DownloadInfo task;

	DownloadLongClickListener(DownloadExpandAdapter downloadExpandAdapter,
			ViewGroup viewGroup, ImageView state, DownloadInfo info) {
		adapter = downloadExpandAdapter;
		this.parent = viewGroup;
		this.icon = state;
		this.task = info;
	}

	@Override
	public boolean onLongClick(View v) {
		// 对正在下载的文件进行删除操作
		adapter.showPopupMenu(parent, icon, task.getFileName(), task);
		// Returning false leaves the long press unconsumed, so it can still reach other handlers.
		return false;
	}

}

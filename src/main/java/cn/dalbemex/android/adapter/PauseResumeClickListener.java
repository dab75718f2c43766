/*
 * Toggles a download between paused and running from its row's state button. Pausing sets the
 * task's stopped flag, shows the paused icon and text, and removes the row's progress updater from
 * the handler. Resuming clears the flag, asks DownloadManager to add the task by its child
 * position and start, and posts the updater again.
 */
package cn.dalbemex.android.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.yuyan.android.activity.R;

/**
 * 下载文件的暂停和继续的实现
 * 
 */
class PauseResumeClickListener implements View.OnClickListener {
	final DownloadExpandAdapter adapter;
	/**
	 * 下载实例对象
	 */
	private final DownloadInfo task;
	/**
	 * 下载状态图标
	 */
	private final ImageView stateIcon;
	/**
	 * 下载状态的文字界面
	 */
	private final TextView stateText;
	/**
	 * 刷新下载比例的Handler
	 */
	private final Handler handler;
	/**
	 * 刷新下载比例的任务
	 */
	private final Runnable updater;

	/**
	 * 在下载组、子列表中的位置
	 */
	private final int position;

	PauseResumeClickListener(DownloadExpandAdapter downloadExpandAdapter,
			DownloadInfo info, ImageView imageView, TextView textView,
			Handler handler, Runnable updater, int childPosition) {
		adapter = downloadExpandAdapter;
		this.task = info;
		this.stateIcon = imageView;
		this.stateText = textView;
		this.handler = handler;
		this.updater = updater;
		this.position = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (!task.isStopped()) {
			task.setStopped(true);
			// 下载暂停状态
			stateIcon
					.setImageResource(R.drawable.btn_icon_paused);
			stateText.setText("暂停");
			// 暂停提示
			Toast.makeText(adapter.context, ("暂停" + task.getFileName()),
					2).show();
			// 停止刷新下载百分比
			handler.removeCallbacks(updater);
		} else {
			// 下载中的状态
			stateIcon
					.setImageResource(R.drawable.btn_icon_download);
			stateText.setText("下载中");

			// The flag is cleared before the manager adds and starts the task.
			task.setStopped(false);
			// 重新加入下载任务并开始下载
			DownloadManager manager = DownloadManager
					.getInstance(adapter.context);
			// The position was captured when the row was bound, when it was the task's index in
			// datas.
			manager.addTask(position);
			manager.start();
			// 下载率
			handler.post(updater);
		}
	}
}

/*
 * Polls a download task every second on the adapter's handler and writes its percent into a row's
 * text view. At exactly 100% it removes the task from the in-progress list, refreshes the list and
 * deletes the task's database record by URL.
 */
package cn.dalbemex.android.adapter;

import android.os.Handler;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.database.DatabaseHelper;

class ProgressUpdater implements Runnable {
	final DownloadExpandAdapter adapter;
	private final DownloadInfo task;
	private final TextView progressView;
	private final Handler handler;

	ProgressUpdater(DownloadExpandAdapter downloadExpandAdapter,
			DownloadInfo downloadInfo, TextView textView, Handler handler) {
		adapter = downloadExpandAdapter;
		this.task = downloadInfo;
		this.progressView = textView;
		this.handler = handler;
	}

	@Override
	public synchronized void run() {
		// For example, 3,145,728 of 6,291,456 bytes gives 50.0 and shows "50%"; the int cast
		// truncates, so 99.9 shows "99%".
		final double progress = (double) this.task.getDownloaded()
				/ this.task.getTotal() * 100;
		progressView.setText((int) progress + "%");
		// Polling stops once the task is complete or stopped; PauseResumeClickListener posts the
		// updater again on resume.
		if (progress != 100 && !this.task.isStopped()) {
			handler.postDelayed(this, 1000);
		}
		if (progress == 100) {
			adapter.datas.remove(this.task);
			adapter.notifyDataSetChanged();
			DatabaseHelper db = new DatabaseHelper(adapter.context);
			db.deleteDownloadByUrl(this.task.getUrl());

		}
	}
}

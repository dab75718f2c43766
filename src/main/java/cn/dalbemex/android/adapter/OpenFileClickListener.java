/*
 * Opens a finished download: FileOpener builds an intent for the file's path under the download
 * folder, and the adapter's context starts it.
 */
package cn.dalbemex.android.adapter;

import android.view.View;

import cn.dalbemex.android.activity.api.FileOpener;
import cn.dalbemex.android.util.Constants;

import java.io.File;

/**
 * 点击打开下载完成的文件
 * 
 */
class OpenFileClickListener implements View.OnClickListener {
	final DownloadExpandAdapter adapter;
	private final String fileName;

	OpenFileClickListener(DownloadExpandAdapter downloadExpandAdapter,
			String fileName) {
		adapter = downloadExpandAdapter;
		this.fileName = fileName;
	}

	@Override
	public void onClick(View v) {
		// The folder and the name are joined by plain concatenation, so downloadDir must already
		// end with a separator.
		adapter.context.startActivity(FileOpener
				.createOpenIntent(new File(Constants.downloadDir
						+ fileName).getPath(), adapter.context));
	}
}

package cn.dalbemex.android.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import java.io.File;

/**
 * Handles the one-entry delete menu built in showPopupMenu.
 */
class DownloadDeleteListener implements AdapterView.OnItemClickListener {
	final DownloadExpandAdapter adapter;

	DownloadDeleteListener(DownloadExpandAdapter downloadExpandAdapter) {
		adapter = downloadExpandAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:
			// 点击删除后，分两个分支处理，一是删除下载后完成的文件，另一是删除取消下载后
			// 不完整的文件
			File file = new File(Constants.downloadDir + adapter.fileName);
			// The file is deleted whether it is complete or partial. The toast only appears if the
			// file existed.
			if (file.exists()) {
				// 删除所下载的文件
				if (file.delete()) {
					Toast.makeText(adapter.context,
							adapter.fileName + " 删除成功", 2)
							.show();
				} else {
					Toast.makeText(adapter.context,
							adapter.fileName + " 删除失败", 2)
							.show();
				}
			}
			// 删除未完成的下载缓存记录
			if (adapter.selectedItem != null) {
				// Stops the download thread, which would otherwise write the file again.
				adapter.selectedItem.setStopped(true);
				// 从下载数据库中删除下载记录
				DatabaseHelper db = new DatabaseHelper(adapter.context);
				// 根据下载的url删除数据库中的下载记录
				int line = db.deleteDownloadByUrl(adapter.selectedItem.getUrl());
				Logger.warn(this, line + "数据库删除");
			}
			// Both finished and partial files are removed from locals rather than from localFiles,
			// because localFiles is rebuilt from locals.
			adapter.locals.remove(adapter.fileName);
			// 从下载列表中移除下载文件
			adapter.datas.remove(adapter.selectedItem);
			// 刷新列表
			adapter.notifyDataSetChanged();
		}
		// The menu is dismissed whichever position was clicked.
		adapter.popupMenu.dismiss();
	}
}

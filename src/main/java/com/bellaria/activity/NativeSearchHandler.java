/*
 * Applies the scan's progress messages to the search screen on the handler's thread. Codes 1 and 2
 * split the path in msg.obj into folder and file name for two text views, and code 1 also shows
 * how many rows results holds. Codes 3 and 4 build a ScannedFileAdapter over results and swap the
 * progress area for the list.
 */
package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellaria.adapter.ScannedFileAdapter;

class NativeSearchHandler extends Handler {
	final NativeSearchActivity activity;
	NativeSearchHandler(NativeSearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.countText.setText("已扫描到TXT文件:" + activity.results.size() + "个");
			// The cut keeps the trailing slash with the folder: "/sdcard/a/b.txt" gives
			// "/sdcard/a/" and "b.txt".
			String pathname = msg.obj.toString().substring(0,
					msg.obj.toString().lastIndexOf("/") + 1);
			String name = msg.obj.toString().substring(
					msg.obj.toString().lastIndexOf("/") + 1,
					msg.obj.toString().length());
			activity.pathText.setText(pathname);
			activity.nameText.setText(name);
			break;
		case 2:
			String folderPath = msg.obj.toString().substring(0,
					msg.obj.toString().lastIndexOf("/") + 1);
			String fileName = msg.obj.toString().substring(
					msg.obj.toString().lastIndexOf("/") + 1,
					msg.obj.toString().length());
			activity.pathText.setText(folderPath);
			activity.nameText.setText(fileName);
			break;
		case 3:
		case 4:
			// The adapter is stored on the activity so ResultItemClickListener can notify it after
			// a toggle.
			activity.adapter = new ScannedFileAdapter(activity, activity.results);
			activity.listView.setAdapter(activity.adapter);
			activity.searchLayout.setVisibility(View.GONE);
			activity.listLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}

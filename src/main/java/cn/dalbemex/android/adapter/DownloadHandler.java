/*
 * Handler that holds its adapter and adds no message handling of its own.
 */
package cn.dalbemex.android.adapter;

import android.os.Handler;

/**
 * 用于循环刷新下载进度
 * 
 */
class DownloadHandler extends Handler {
	final DownloadExpandAdapter adapter;

	DownloadHandler(DownloadExpandAdapter downloadExpandAdapter) {
		adapter = downloadExpandAdapter;
	}
}

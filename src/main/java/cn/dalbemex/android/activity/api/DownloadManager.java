/*
 * Process-wide download coordinator. On the first call, getInstance creates the single instance,
 * keeps the application context, and loads the saved downloads from the database into a static
 * list. For a new download, the caller sets url and fileName and calls start, which appends a
 * fresh DownloadInfo and runs InitialDownloadThread. To resume, the caller calls addTask with a
 * list index, then start, which continues that entry with RangeDownloadThread. Each start creates
 * a DownloadNotifier and sends it message 1 before starting the thread.
 */
package cn.dalbemex.android.activity.api;

import android.content.Context;
import android.os.Handler;

import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载队列：新下载从头开始，暂停过的下载用 Range 续传
 */
public class DownloadManager {
	public static Context context;
	private static DownloadManager instance;
	// 正在下载和暂停的任务，启动时从 download 表读出
	private static List<DownloadInfo> downloadingList;
	private String url;
	String fileName;
	// addTask 排入的续传任务，start 时启动
	private DownloadInfo resumeInfo;
	Handler handler;

	private DownloadManager() {
		this.handler = new DownloadCompleteHandler(this);
	}

	/**
	 * Later calls ignore ctx and return the same instance along with the list loaded the first
	 * time.
	 */
	public static DownloadManager getInstance(Context ctx) {
		if (instance == null) {
			context = ctx.getApplicationContext();
			instance = new DownloadManager();
			downloadingList = new DatabaseHelper(context).getDownloads();
		}
		return instance;
	}

	public static List<DownloadInfo> getDownloadingList() {
		return downloadingList;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void addTask(int index) {
		this.resumeInfo = downloadingList.get(index);
	}

	public void start() {
		// mkdirs does nothing when the directory already exists, and its result is not checked.
		new File(Constants.downloadDir).mkdirs();
		DownloadInfo info;
		DownloadNotifier notifier;
		if (this.resumeInfo != null) {
			info = this.resumeInfo;
			// Clearing resumeInfo makes the next start begin a new download unless addTask is
			// called again.
			this.resumeInfo = null;
			notifier = new DownloadNotifier(context, info.getFileName());
			notifier.handler.sendEmptyMessage(1);
			new RangeDownloadThread(this, info, notifier).start();
		} else {
			info = new DownloadInfo();
			info.setUrl(this.url);
			info.setFileName(this.fileName);
			downloadingList.add(info);
			notifier = new DownloadNotifier(context, this.fileName);
			notifier.handler.sendEmptyMessage(1);
			new InitialDownloadThread(this, info, notifier).start();
		}
	}

	/**
	 * The returned connection is not yet connected. It gives up after 15 s when connecting and
	 * after 30 s without data while reading.
	 */
	HttpURLConnection openConnection(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		return connection;
	}
}

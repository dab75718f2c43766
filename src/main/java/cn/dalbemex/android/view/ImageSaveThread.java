/*
 * Downloads a long-pressed image on a worker thread into the download directory and reports the
 * saved path, or null on any failure, to the web view's handler as DOWN_IMG, where MainHandler
 * shows a toast.
 */
package cn.dalbemex.android.view;

import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把长按的图片下载到下载目录, 结果交给 CustomWebView 的 handle
 */
class ImageSaveThread extends Thread {
	final CustomWebView webView;
	private final String url;

	ImageSaveThread(CustomWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void run() {
		// The name is the part after the last '/', cut at '?': ".../p/cat.png?x=1" gives
		// "cat.png".
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.indexOf('?') != -1) {
			name = name.substring(0, name.indexOf('?'));
		}
		// A URL ending in '/' leaves an empty name, which is replaced by the current time in
		// milliseconds plus .jpg.
		if (name.length() == 0) {
			name = System.currentTimeMillis() + ".jpg";
		}
		webView.fileName = name;
		File file = new File(Constants.downloadDir + name);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				fos.write(buf, 0, n);
			}
			fos.close();
			is.close();
			webView.handle.obtainMessage(CustomWebView.DOWN_IMG, file.getPath()).sendToTarget();
		} catch (Exception e) {
			Logger.warn(this, "保存图片失败: " + e);
			webView.handle.obtainMessage(CustomWebView.DOWN_IMG, null).sendToTarget();
		}
	}
}

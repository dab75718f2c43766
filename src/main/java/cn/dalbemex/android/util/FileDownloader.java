/*
 * Fetches a URL into a local file once. A null or empty URL, or a path that already exists, ends
 * the run with nothing fetched. Otherwise it creates the file, streams the response into it in
 * 1024-byte chunks, and deletes the file if any step throws, so a later run tries again.
 */
package cn.dalbemex.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 维护一个下载文件的线程。
 */
class FileDownloader implements Runnable {
	/**
	 * 需要下载的目标链接的URL
	 */
	private final String	url;
	
	/**
	 * 存储文件的目标路径
	 */
	private final String	path;
	
	FileDownloader(String url, String path) {
		this.url = url;
		this.path = path;
	}
	
	public void run() {
		if (url == null || url.equals("")) {
			return;
		}
		
		InputStream is;
		FileOutputStream fos;
		try {
			File f = new File(path);
			// The file is created before fetching, so a second run on this path stops here even
			// while the first is still downloading.
			if (!f.exists()) {
				f.createNewFile();
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				// 连接不设超时
				conn.setConnectTimeout(0);
				// 不使用缓存
				conn.setUseCaches(false);
				is = conn.getInputStream();
				fos = new FileOutputStream(f);
				
				byte[] buf = new byte[1024];
				while (true) {
					int b = is.read(buf);
					if (b == -1) {
						break;
					} else {
						fos.write(buf, 0, b);
					}
				}
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载失败时删掉空文件，下次再下
			new File(path).delete();
			return;
		}
		try {
			fos.close();
			is.close();
		} catch (Exception e) {
			// 关闭流失败时忽略
		}
	}
}

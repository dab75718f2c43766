/*
 * Downloads one image over HTTP on whatever thread runs it and saves it as fileName plus ".jpg" in
 * a Cover folder under external storage, creating the folder first if needed. A file that already
 * exists under that name is left as it is. Errors are only printed, and both streams are closed in
 * the finally block.
 */
package com.bellaria.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class CoverDownloader implements Runnable {

	private final String url;
	private final String fileName;

	CoverDownloader(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		if (!url.equals("") && url != null) {
			InputStream inputStream = null;
			FileOutputStream fos = null;
			File cover = null;
			try {
				URL u = new URL(url);
				HttpURLConnection httpConnection = (HttpURLConnection) u.openConnection();
				// A timeout of zero means the connect wait has no limit.
				httpConnection.setConnectTimeout(0);//设置连接等待时间
				httpConnection.setUseCaches(false);//不使用缓存
				inputStream = httpConnection.getInputStream();

				File file = new File(Environment.getExternalStorageDirectory() + "/Dalbemex/book/Cover" + File.separator);
				if (!file.exists()) {
					System.out.println(file.getAbsolutePath());
					System.out.println("mkdir:" + file.mkdirs());
				}
				
				cover = new File(Environment.getExternalStorageDirectory() + "/Dalbemex/book/Cover" + File.separator + fileName +".jpg");
				// Canonical paths resolve ".." segments. If fileName leads outside the Cover
				// folder, the method returns before creating any file, and the finally block still
				// closes the input stream.
				if (!cover.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
					return;
				}
				
				// An existing cover is not overwritten, so each name is written at most once.
				if (!cover.exists()) {
					cover.createNewFile();
					fos = new FileOutputStream(cover);
					int byteread = 0;//读取的字节
					byte[] buffer = new byte[1024];
					while ((byteread = inputStream.read(buffer)) != -1) { //循环从输入流读取
						fos.write(buffer, 0, byteread); //将读取的字节写入输出流
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A download cut short leaves no partial file, so a later run fetches it again.
				if (fos != null) {
					cover.delete();
				}
			} finally {// 释放资源
				try {
					if (fos != null) {
						fos.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}
			}
		}
	}
}

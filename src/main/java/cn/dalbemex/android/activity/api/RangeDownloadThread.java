/*
 * Resumes a download from the byte count stored in DownloadInfo by sending an HTTP Range header
 * and writing the rest of the body into the same file under Constants.downloadDir. Only a 206
 * response is processed, and total becomes the remaining length plus the bytes already held. Each
 * chunk advances the count, sets the notifier's percentage and posts message 2. Reaching total
 * sends the file name to the manager's handler, sets status 2 and posts message 3, while a stop or
 * a short body sets status 1.
 */
package cn.dalbemex.android.activity.api;

import android.os.Message;

import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

class RangeDownloadThread extends Thread {
    private final DownloadInfo info;
    private final DownloadNotifier notifier;
    final DownloadManager manager;

    RangeDownloadThread(DownloadManager manager, DownloadInfo info, DownloadNotifier notifier) {
        this.manager = manager;
        this.info = info;
        this.notifier = notifier;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        RandomAccessFile output = null;
        InputStream input = null;

        try {
            Logger.warn(this, "downloadFile.getUrl()==" + this.info.getUrl());
            connection = this.manager.openConnection(this.info.getUrl());
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", Constants.platform);
            // Resume from the already downloaded length
            connection.setRequestProperty("Range", "bytes=" + this.info.getDownloaded() + "-");
            Logger.warn(this, "conn.getResponseCode()==" + connection.getResponseCode());
            // A server that ignores Range answers 200 with the whole body; that response, like any
            // status other than 206, leaves the info unchanged and posts nothing.
            if(connection.getResponseCode() == 206) {
                // Example: with 40,000 bytes held and a Content-Length of 60,000 for the rest,
                // total becomes 100,000.
                this.info.setTotal(connection.getContentLength() + this.info.getDownloaded());
                if(this.info.getFileName() == null || this.info.getFileName().equals("")) {
                    String urlPath = connection.getURL().getFile();
                    String name = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.length());
                    this.info.setFileName(name);
                }

                input = connection.getInputStream();
                Logger.warn(this, "\u540d\u5b57\uff1a" + this.info.getFileName());
                File file = new File(Constants.downloadDir + this.info.getFileName());
                if(!file.exists()) {
                    file.createNewFile();
                }

                output = new RandomAccessFile(file, "rw");
                // Seeking to the held count places the new bytes directly after the existing ones,
                // matching the offset requested in the Range header.
                output.seek(this.info.getDownloaded());
                byte[] buffer = new byte[1024];

                while(!this.info.isStopped()) {
                    int read = input.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    output.write(buffer, 0, read);
                    this.info.setDownloaded(this.info.getDownloaded() + read);
                    // Example: 70,000 of a 100,000 total sets 70.
                    this.notifier.setProgress((int)(this.info.getDownloaded() * 100.0 / this.info.getTotal()));
                    this.notifier.handler.sendEmptyMessage(2);
                }

                Logger.warn(this, "downloadFile.getStartLen()==" + this.info.getDownloaded());
                // A stop through setStopped, or a body that ends early, leaves downloaded below
                // total, so status 1 is kept with the new count, which the next Range request
                // starts from.
                if(this.info.getDownloaded() == this.info.getTotal()) {
                    Message message = new Message();
                    message.obj = this.info.getFileName();
                    // The Message's what stays 0 and obj carries the file name, as in
                    // InitialDownloadThread, but no archive is extracted on this path.
                    this.manager.handler.sendMessage(message);
                    this.info.setStatus(2);
                    this.notifier.handler.sendEmptyMessage(3);
                    Logger.warn(this, "\u4e0b\u8f7d\u5b8c\u4e0b\u8f7d\u5b8c\u4e0b\u8f7d\u5b8c\u4e0b\u8f7d\u5b8c\u4e0b\u8f7d\u5b8c");
                } else {
                    Logger.warn(this, "\u672a\u4e0b\u8f7d\u5b8c\u672a\u4e0b\u8f7d\u5b8c\u672a\u4e0b\u8f7d\u5b8c\u672a\u4e0b\u8f7d\u5b8c");
                    this.info.setStatus(1);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(output != null) {
                    output.close();
                }

                if(input != null) {
                    input.close();
                }

                if(connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

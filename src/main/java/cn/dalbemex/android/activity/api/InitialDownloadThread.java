/*
 * Downloads the manager's URL into a file under Constants.downloadDir, writing at the position
 * given by the DownloadInfo's downloaded count, and reports to a DownloadNotifier. A 200 response
 * sets the expected total and, when no file name is known, takes it from the last path segment of
 * the connection's URL. The read loop runs until the body ends or the info is marked stopped; each
 * chunk updates downloaded and the notifier's percentage and posts message 2. When downloaded
 * equals total, it sends the file name to the manager's handler, sets status 2, extracts .zip or
 * .rar archives to a .txt file and posts message 3; otherwise status becomes 1.
 */
package cn.dalbemex.android.activity.api;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import cn.dalbemex.android.activity.DowloadActivity;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import com.bellaria.util.ArchiveUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

class InitialDownloadThread extends Thread {
    private final DownloadInfo info;
    private final DownloadNotifier notifier;
    final DownloadManager manager;

    InitialDownloadThread(DownloadManager manager, DownloadInfo info, DownloadNotifier notifier) {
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
            connection = this.manager.openConnection(this.manager.getUrl());
            connection.setRequestProperty("Connection", "Keep-Alive");
            Log.i("DownloadTxtZip", "conn.getResponseCode()==" + connection.getResponseCode());
            // Any other status leaves the info unchanged and posts nothing.
            if(connection.getResponseCode() == 200) {
                // getContentLength is -1 when the server sends no length; the end-of-body branch
                // below then replaces it with the byte count.
                this.info.setTotal(connection.getContentLength());
                if(this.info.getFileName() == null || this.info.getFileName().equals("")) {
                    String urlPath = connection.getURL().getFile();
                    // Example: a file part of /books/a.zip yields a.zip; getFile keeps any query,
                    // so /get?id=1 yields get?id=1.
                    String name = urlPath.substring(urlPath.lastIndexOf("/") + 1, urlPath.length());
                    this.info.setFileName(name);
                }

                input = connection.getInputStream();
                Logger.warn(this, "\u540d\u5b57\uff1a" + this.info.getFileName());
                File file = new File(Constants.downloadDir + this.info.getFileName());
                // The file is created only when absent, so an existing file keeps any bytes beyond
                // the write position.
                if(!file.exists()) {
                    file.createNewFile();
                }

                output = new RandomAccessFile(file, "rw");
                // A freshly built DownloadInfo holds 0 here, so the file is written from its
                // start.
                output.seek(this.info.getDownloaded());
                byte[] buffer = new byte[1024];

                // setStopped(true) from another thread ends the loop before the next read;
                // downloaded then stays below total, status becomes 1 and the count keeps the
                // bytes written so far.
                while(!this.info.isStopped()) {
                    int read = input.read(buffer);
                    if(read == -1) {
                        // A length the server did not give is known once the body ends
                        if(this.info.getTotal() < 0L) {
                            this.info.setTotal(this.info.getDownloaded());
                        }
                        break;
                    }

                    output.write(buffer, 0, read);
                    this.info.setDownloaded(this.info.getDownloaded() + read);
                    if(this.info.getTotal() > 0L) {
                        // Example: 30,720 of 102,400 bytes sets 30; with an unknown total, the
                        // percentage is left unchanged.
                        this.notifier.setProgress((int)(this.info.getDownloaded() * 100.0 / this.info.getTotal()));
                    }
                    // Posted for every chunk read; the notifier's handler limits refreshes to one
                    // a second.
                    this.notifier.handler.sendEmptyMessage(2);
                }

                // The counts are equal after a complete body, or after an unknown length was
                // filled in above; a stop, or a body shorter than the declared length, takes the
                // else branch.
                if(this.info.getDownloaded() == this.info.getTotal()) {
                    Message message = new Message();
                    message.obj = this.info.getFileName();
                    // The Message's what stays 0, and obj carries the file name.
                    this.manager.handler.sendMessage(message);
                    this.info.setStatus(2);
                    String suffix;
                    String name = this.info.getFileName();
                    if(name.lastIndexOf(".") != -1) {
                        // The suffix includes the dot, so book.zip gives .zip; only the
                        // all-lowercase and all-uppercase forms are matched below.
                        suffix = name.substring(name.lastIndexOf("."));
                        System.out.println("\u6587\u4ef6\u540d\u83b7\u53d6\u6b63\u5e38 \u3001 \u6587\u4ef6\u540d\u540e\u7f00\uff1a" + suffix);
                    } else {
                        // With no suffix the file is not known as an archive, so it is kept as downloaded
                        suffix = null;
                        System.out.println("\u6587\u4ef6\u540d\u83b7\u53d6\u4e0d\u6b63\u5e38 \u3001 \u65e0\u540e\u7f00\uff0c\u4e0d\u89e3\u538b");
                    }

                    // Archives are extracted to a .txt file next to the download, then the archive is removed
                    if(suffix != null) {
                        if(!suffix.equals(".rar") && !suffix.equals(".RAR")) {
                            if(suffix.equals(".zip") || suffix.equals(".ZIP")) {
                                // Extracts into downloadDir plus a separator, so book.zip becomes
                                // book.txt, and the info's name is switched to the extracted file
                                // before the archive is deleted.
                                ArchiveUtil.unzip(file, Constants.downloadDir + File.separator + name.substring(0, name.lastIndexOf(".")) + ".txt");
                                this.info.setFileName(name.substring(0, name.lastIndexOf(".")) + ".txt");
                                // The new-task flag lets this start succeed even when the stored
                                // context is not an Activity.
                                DownloadManager.context.startActivity(new Intent(DownloadManager.context, DowloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                file.delete();
                            }
                        } else {
                            ArchiveUtil.unrar(file.getPath(), Constants.downloadDir + File.separator + name.substring(0, name.lastIndexOf(".")) + ".txt");
                            this.info.setFileName(name.substring(0, name.lastIndexOf(".")) + ".txt");
                            DownloadManager.context.startActivity(new Intent(DownloadManager.context, DowloadActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            file.delete();
                        }
                    }

                    // Posted after any extraction call returns, so the 100% notification follows
                    // the creation of the .txt file.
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

        // This thread was built without a Runnable, so the call returns without doing anything.
        super.run();
    }
}

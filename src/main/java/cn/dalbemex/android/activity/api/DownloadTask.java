/*
 * Downloads one URL to a local file with HTTP GET and reports through status-bar notifications.
 * start prepares the file on the calling thread and, only if the file was created, posts message
 * 1; DownloadTaskHandler then builds the notification and starts a thread that executes run. run
 * streams the body into the file and posts 2 on each change in whole percent, 3 when the byte
 * count reaches the expected length or an unknown-length body ends, and 4 on a non-200 status, an
 * exception or a short body. The handler reads title, file, progress and the notification objects
 * directly from this task's fields.
 */
package cn.dalbemex.android.activity.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import cn.yuyan.android.activity.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask implements Runnable {
    private int downloaded;
    File file;
    private boolean silent = false;
    /**
     * Built with the task, so it binds to the Looper of the constructing thread, and messages
     * posted from the download thread are handled there.
     */
    private Handler handler = new DownloadTaskHandler(this);
    Activity activity;
    NotificationManager notificationManager;
    Notification notification;
    RemoteViews remoteViews;
    PendingIntent pendingIntent;
    String title;
    Thread thread;
    private String path;
    private String url;
    private long totalLength;
    /**
     * Whole percent from 0 to 100, written by the download thread and read by the handler for the
     * progress bar.
     */
    int progress = 0;

    public DownloadTask(Activity activity, String url, String path) {
        this.url = url;
        this.path = path;
        this.downloaded = 0;
        this.activity = activity;
        this.notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        this.remoteViews = new RemoteViews(activity.getPackageName(), R.layout.layout_download_notify);
    }

    /**
     * Makes the parent directories, deletes any existing file at path and creates an empty one;
     * returns false for a null or blank path or when creation throws, and start then posts
     * nothing.
     */
    private boolean prepareFile() {
        boolean created = false;
        if(this.path != null && !"".equals(this.path.trim())) {
            this.file = new File(this.path);
            this.file.getParentFile().mkdirs();
            if(this.file.exists()) {
                this.file.delete();
            }

            try {
                created = this.file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return created;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public void start() {
        if(this.prepareFile()) {
            // The download thread is started by the handler on message 1, so the transfer begins
            // only after that message is processed.
            this.handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void run() {
        InputStream input = null;
        BufferedInputStream bufferedInput = null;
        FileOutputStream output = null;
        try {
            HttpGet request = new HttpGet(this.url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);
            if(response.getStatusLine().getStatusCode() != 200) {
                this.handler.sendEmptyMessage(4);
                return;
            }

            // getContentLength gives -1 when the server sends no length, and that negative value
            // later selects the success message at the end of the body.
            this.totalLength = (int)response.getEntity().getContentLength();
            input = response.getEntity().getContent();
            bufferedInput = new BufferedInputStream(input);
            this.downloaded = 0;
            output = new FileOutputStream(this.file);
            byte[] buffer = new byte[2048];
            // -1 matches no real percentage, so the first chunk posts message 2 unless it already
            // completes the file.
            int lastProgress = -1;

            while(true) {
                int read = bufferedInput.read(buffer);
                // When the thread is interrupted, the chunk just read is not written and the loop
                // ends without posting any message.
                if(read == -1 || Thread.interrupted()) {
                    // A length the server did not give ends at the end of the body; a shorter body fails
                    if(read == -1 && this.downloaded != this.totalLength) {
                        this.handler.sendEmptyMessage(this.totalLength < 0L ? 3 : 4);
                    }
                    break;
                }

                output.write(buffer, 0, read);
                this.downloaded += read;
                if(this.totalLength > 0L) {
                    // Example: 51,200 of 204,800 bytes gives 25; with no known length, progress
                    // keeps its last value.
                    this.progress = (int)(this.downloaded * 100.0 / this.totalLength);
                }
                synchronized(this) {
                    // With an unknown length this never matches, since downloaded is never
                    // negative, so completion comes from the end-of-body branch instead.
                    if(this.downloaded == this.totalLength) {
                        this.handler.sendEmptyMessage(3);
                    } else if(lastProgress != this.progress) {
                        // Only notify when the percentage changes
                        this.handler.sendEmptyMessage(2);
                        lastProgress = this.progress;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a connection failure inside execute, is reported as message
            // 4.
            this.handler.sendEmptyMessage(4);
        } finally {
            try {
                if(input != null) {
                    input.close();
                }

                if(bufferedInput != null) {
                    bufferedInput.close();
                }

                if(output != null) {
                    output.close();
                }
            } catch (Exception e) {
                // Failures while closing are ignored
            }
        }
    }
}

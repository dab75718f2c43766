/*
 * Mutable state of one download, shared between a download thread and its caller: the thread
 * advances the downloaded count and sets total and status, and setStopped ends the thread's read
 * loop, which checks isStopped before each read.
 */
package cn.dalbemex.android.activity.api;

public class DownloadInfo {
    private String fileName;
    private long downloaded;
    /**
     * Expected byte count; -1 when the server sends no length, and for a range download the
     * remaining length plus the bytes already held.
     */
    private long total;
    /**
     * Set to 2 when a read loop ends with downloaded equal to total, and to 1 when it ends short
     * of it.
     */
    private int status;
    private boolean stopped;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isStopped() {
        return this.stopped;
    }
    private String url;

    public String getFileName() {
        return this.fileName;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    public long getTotal() {
        return this.total;
    }

    public int getStatus() {
        return this.status;
    }
}

/*
 * Receives the status code, body or error message, and tag of a finished HttpTask.
 */
package cn.dalbemex.android.http;

public abstract interface HttpCallback {
    public abstract void onResult(int responseCode, String content, int tag);
}

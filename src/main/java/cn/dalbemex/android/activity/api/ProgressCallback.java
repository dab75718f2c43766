/*
 * Callback contract whose single method receives an integer progress value.
 */
package cn.dalbemex.android.activity.api;

public abstract interface ProgressCallback {  

	public abstract void onProgress(int progress);
}

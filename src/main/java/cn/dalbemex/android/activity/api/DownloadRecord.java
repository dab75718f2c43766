/*
 * Plain holder of a download's title, local path and source URL, with a getter and a setter for
 * each and no checks on the values.
 */
package cn.dalbemex.android.activity.api;

public class DownloadRecord {
	private String title;
	private String path;
	private String url;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}

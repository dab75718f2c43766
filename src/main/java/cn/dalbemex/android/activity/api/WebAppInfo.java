/*
 * Data holder for a recommended web app. setIcon stores the value that getIconUrl returns, so the
 * two halves of that pair have different names.
 */
package cn.dalbemex.android.activity.api;

/**
 * 推荐网址（addwebapp 表）
 */
public class WebAppInfo {
	private String title;
	private String iconUrl;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIcon(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}
}

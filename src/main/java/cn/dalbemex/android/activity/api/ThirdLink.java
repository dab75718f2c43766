/*
 * Data object for one recommended link. title, url and icon have getters and setters, while extra
 * can only be set and is never read by this class.
 */
package cn.dalbemex.android.activity.api;

/**
 * 首页第二页的第三方链接
 */
public class ThirdLink {
	private String title;
	private String url;
	private String icon;
	private String extra;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}

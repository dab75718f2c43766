/*
 * Reacts to page changes on the two-page download screen. It records the selected page in the
 * activity and swaps the top bar background for each page. On page 1 it loads the download web
 * page, using the address saved under "url" in prefs, or defaultUrl when none is saved.
 */
package cn.dalbemex.android.activity;

import android.support.v4.view.ViewPager;

import cn.yuyan.android.activity.R;

// 下载界面两页切换: 换头部背景, 第一次进入第二页时加载下载网页
class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
	/** 没有在chiocurl中保存地址时打开的下载页 */
	static final String defaultUrl = "http://m.example/index.php?r=android/download";

	final DowloadActivity activity;

	DownloadPageChangeListener(DowloadActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageSelected(int position) {
		activity.currentPage = position;
		switch (position) {
		case 0:
			activity.topBar.setBackgroundResource(R.drawable.bg_top_left);
			break;
		case 1:
			activity.topBar.setBackgroundResource(R.drawable.bg_top_right);
			// loading stays true after the first load, so returning to page 1 does not reload the
			// page.
			if (!activity.loading) {
				activity.webView.loadUrl(activity.prefs.getString("url", defaultUrl));
				activity.loading = true;
			}
			break;
		}
	}
}

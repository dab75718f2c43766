/*
 * Keeps AddUrlWebActivity's top bar background in step with the pager: page 0 uses the left-tab
 * image and page 1 the right-tab image.
 */
package cn.dalbemex.android.activity;

import android.support.v4.view.ViewPager;

import cn.yuyan.android.activity.R;

class PageTabChangeListener implements ViewPager.OnPageChangeListener {
    final AddUrlWebActivity activity;

	PageTabChangeListener(AddUrlWebActivity addUrlWebActivity) {
        activity = addUrlWebActivity;
	}

	public void onPageScrollStateChanged(int position) {
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageSelected(int position) {
		// Only selection matters here, and the scroll callbacks stay empty. Any page beyond 1
		// keeps the last background.
		switch (position) {
			case 0:
				activity.topLayout.setBackgroundResource(R.drawable.bg_top_left);
				break;
			case 1:
				activity.topLayout.setBackgroundResource(R.drawable.bg_top_right);
				break;
		}
	}
}

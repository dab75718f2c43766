/*
 * Click handler for the hot-news line; it opens the URL that rotateHotNews gave it in the current
 * tab.
 */
package cn.dalbemex.android.activity;

import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;

class HotNewsClickListener implements android.view.View.OnClickListener {
	private final AppViewPage owner;
	
	private final String url;

	HotNewsClickListener(AppViewPage avp,String url) {
		owner = avp;
		this.url=url;
	}

	@Override
	public void onClick(View v) {
		TabManager.getInstance().loadUrlInCurrent(
				url, owner.context);
	}
}

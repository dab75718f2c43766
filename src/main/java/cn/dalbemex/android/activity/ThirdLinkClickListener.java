/*
 * Opens the tapped link in the current tab through TabManager. It takes the ThirdLink from the
 * adapter at the clicked position and passes the page's context along.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.activity.api.ThirdLink;

// 点击推荐网址, 在当前标签中打开
class ThirdLinkClickListener implements AdapterView.OnItemClickListener {
	private final BookmarkPage owner;

	ThirdLinkClickListener(BookmarkPage page) {
		owner = page;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThirdLink link = (ThirdLink) parent.getItemAtPosition(position);
		TabManager.getInstance().loadUrlInCurrent(link.getUrl(), owner.context);
	}
}

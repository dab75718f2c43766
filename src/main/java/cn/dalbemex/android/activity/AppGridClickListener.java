/*
 * Opens the web app tapped in the home page grid in the current tab.
 */
package cn.dalbemex.android.activity;

import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.activity.api.WebApp;

class AppGridClickListener implements  android.widget.AdapterView.OnItemClickListener
{
	
	private final AppViewPage owner;
	
	AppGridClickListener(AppViewPage avp)
	{
		owner=avp;
	}

	@Override
	public void onItemClick(android.widget.AdapterView parent, View view, int position,
			long id) {
		// position indexes owner.apps, the same list that loadApps hands to the grid adapter, so
		// grid cells and list entries line up.
		String appurl = ((WebApp) owner.apps.get(position)).getUrl();// 取出item对应的网址
		TabManager.getInstance().loadUrlInCurrent(appurl, owner.context);
	}
}

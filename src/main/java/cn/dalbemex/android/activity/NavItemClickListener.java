/*
 * Adds the tapped hot site from AddUrlWebActivity.hotUrls to the nav. It saves the WebApp at the
 * end slot. On success it appends the site to NavData.navList, refreshes AppViewPage's grid and
 * closes the screen. A -1 result shows the already-added toast.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.yuyan.android.activity.R;

import cn.dalbemex.android.activity.api.WebApp;
import com.cn.theodore.util.NavData;

class NavItemClickListener implements AdapterView.OnItemClickListener {
    final AddUrlWebActivity activity;

	NavItemClickListener(AddUrlWebActivity addUrlWebActivity) {
        activity = addUrlWebActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final int length = NavData.navList.size();
		// The entry is cast to WebApp, so hotUrls must hold only WebApp items, or this throws
		// ClassCastException.
		final Long location = NavData.navDb.saveWebApp((WebApp) activity.hotUrls.get(position), length);
		if (location != -1) {
			NavData.navList.add(activity.hotUrls.get(position));
			AppViewPage.gridAdapter.notifyDataSetChanged();
			activity.finish();
			activity.overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
		} else {
			Toast.makeText(activity, "已经有这个导航啦", 2).show();
		}
	}
}

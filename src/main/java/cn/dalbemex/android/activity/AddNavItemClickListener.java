/*
 * Handles a tap on a bookmark row in AddUrlWebActivity. The bookmark is turned into a nav web app
 * with the default icon and saved through NavData.navDb. On success the screen closes, the app is
 * appended to the shared NavData.navList, and AppViewPage's grid is refreshed. A save result of -1
 * shows the already-added toast instead.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.activity.api.WebApp;
import cn.yuyan.android.activity.R;

import com.cn.theodore.util.NavData;

class AddNavItemClickListener implements AdapterView.OnItemClickListener {
    final AddUrlWebActivity activity;

	AddNavItemClickListener(AddUrlWebActivity addUrlWebActivity) {
        activity = addUrlWebActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Bookmark bookmark = (Bookmark) activity.bookmarks.get(position);
		final WebApp webApp = new WebApp();
		webApp.setName(bookmark.name);
		webApp.setUrl(bookmark.url);
		webApp.setIcon(R.drawable.webapp_moren);
		// The current list size is passed as the new entry's slot, so it goes after every existing
		// item. It must be read before the add below changes the size.
		final int navLength = NavData.navList.size();
		final Long navLocation = NavData.navDb.saveWebApp(webApp, navLength);
		if (navLocation != -1) {
			activity.finish();
			activity.overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
			// The in-memory list only grows after the database save succeeds, so a failed save
			// leaves the grid unchanged.
			NavData.navList.add(webApp);
			AppViewPage.gridAdapter.notifyDataSetChanged();
			Toast.makeText(activity, "添加成功", 2).show();
		} else {
			Toast.makeText(activity, "已经有这个导航啦", 2).show();
		}
	}
}

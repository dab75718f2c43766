/*
 * Opens a history entry's URL in the current tab when its row is tapped. It queries the entry's
 * group again, reads column 2 of the tapped row, then closes the sliding menu.
 */
package cn.dalbemex.android.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;
import com.slidingmenu.ui.SlidingActivity;

class OpenWebsiteClickListener implements View.OnClickListener {
	final HistoryExpandAdapter adapter;
	private final int group;
	private final int child;

	OpenWebsiteClickListener(HistoryExpandAdapter historyExpandAdapter,
			int groupPosition, int childPosition) {
		adapter = historyExpandAdapter;
		group = groupPosition;
		child = childPosition;
	}

	@Override
	public void onClick(View v) {
		// Because both use _id ascending, the row order matches the cached items the row was built
		// from.
		Cursor cursor = adapter.queryHistory(group);
		cursor.moveToPosition(child);

		Log.i("HistoryExpandAdapter",
				" ----WEBSITE = " + cursor.getString(2));
		// Without a fragment the URL is only logged.
		if (adapter.fragment != null) {
			// 在当前标签页中打开网址
			TabManager.getInstance().loadUrlInCurrent(
					cursor.getString(2), adapter.context);
			((SlidingActivity) adapter.fragment.getActivity())
					.closeMenu(1);
		}
		// The cursor is closed whether or not the URL was opened.
		cursor.close();

	}

}

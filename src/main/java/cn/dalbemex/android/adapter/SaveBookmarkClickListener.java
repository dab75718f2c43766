/*
 * Saves a history entry as a bookmark with the icon decoded from its stored image file, shows the
 * result in a toast, then reloads the bookmarks and refreshes the left menu's bookmark list.
 */
package cn.dalbemex.android.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.database.DatabaseHelper;
import com.slidingmenu.ui.LeftFragment;
import com.slidingmenu.ui.SlidingActivity;

import java.io.File;

class SaveBookmarkClickListener implements View.OnClickListener {
	final HistoryExpandAdapter adapter;
	private final File file;
	private final HistoryItem item;

	SaveBookmarkClickListener(HistoryExpandAdapter historyExpandAdapter,
			File file, HistoryItem item) {
		adapter = historyExpandAdapter;
		this.file = file;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// decodeFile gives null when the icon file is absent or cannot be decoded, so that null is
		// what gets passed on.
		Bitmap icon = BitmapFactory.decodeFile(file.getPath());
		DatabaseHelper db = new DatabaseHelper((SlidingActivity) adapter.fragment.getActivity());
		long line = db.insertBookmarkWithIcon(item.title, item.url, icon);
		// A result of -1 is reported as the link already existing.
		if (line != -1) {
			Toast.makeText(adapter.context, "已保存为书签", 2).show();
		} else {
			Toast.makeText(adapter.context, "该书签连接已存在", 2)
					.show();

		}
		BookmarkAdapter.loadBookmarks();
		// The managing flag is reset before the bookmark list is refreshed from the reloaded data.
		LeftFragment.isManaging = false;
		LeftFragment.bookmarkAdapter.notifyDataSetChanged();
	}
}

/*
 * Handles a row's delete button: removes the bookmark matched by its URL, shows the result in a
 * toast, then reloads the shared list and refreshes the adapter held by LeftFragment.
 */
package cn.dalbemex.android.adapter;

import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.database.DatabaseHelper;

import com.slidingmenu.ui.LeftFragment;

class BookmarkDeleteListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    private final Bookmark bookmark;

    BookmarkDeleteListener(BookmarkAdapter adapter, Bookmark bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(View v) {
        // 删除网址URL的书签
        adapter.database = new DatabaseHelper(BookmarkAdapter.context);
        // Success only when exactly one row is deleted; zero or several rows fall through to the
        // error toast.
        if (adapter.database.deleteByWebsite("bookmark", bookmark.url) == 1) {
            Toast.makeText(BookmarkAdapter.context, "删除成功！", 2).show();
        } else {
            Toast.makeText(BookmarkAdapter.context, "未知错误！", 2).show();
        }
        // 重新加载网址信息
        BookmarkAdapter.loadBookmarks();
        // Runs after the reload whatever the delete result, so the list always reflects the
        // database.
        LeftFragment.bookmarkAdapter.notifyDataSetChanged();
    }
}

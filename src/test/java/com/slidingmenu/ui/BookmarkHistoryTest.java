/*
 * Covers the bookmark and history pages of the left menu, checking both the toasts shown and the
 * rows DatabaseHelper stores. One test adds a bookmark from the toolbar menu, rejects a duplicate
 * and an empty name in the add dialog, edits and deletes rows in manage mode and opens the
 * bookmark left over. The other visits two pages, waits for both history rows, reads them under
 * today's group, saves one as a bookmark twice, opens the other and clears the history through the
 * confirm dialog. answer fills and confirms the dialog shared by adding and editing.
 */
package com.slidingmenu.ui;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 4: bookmarks and history in the left menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookmarkHistoryTest {

	SlidingActivity activity;

	@Before
	public void setUp() throws Exception {
		activity = TabsTest.start(null);
	}

	List<?> bookmarks() {
		// A new helper on each call reads the table as it stands, not a cached list.
		return new DatabaseHelper(activity).getBookmarks();
	}

	int historyRows() {
		// Counts every row of BROWSER_HISTORY, with no filter.
		Cursor c = new DatabaseHelper(activity).getReadableDatabase().query("BROWSER_HISTORY", null, null, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Fills the open bookmark dialog and presses OK. */
	void answer(String name, String url) throws Exception {
		((EditText) TabsTest.shown(R.id.et_pop_bookmark_name)).setText(name);
		((EditText) TabsTest.shown(R.id.et_pop_website)).setText(url);
		TabsTest.shown(R.id.btn_ok).performClick();
		TabsTest.frames(activity);
	}

	@Test
	public void addEditDeleteAndOpenBookmarks() throws Exception {
		TabsTest.visit(activity, "http://m.homepage.example/news/1.html", "第一条");
		TabsTest.click(activity, R.id.iv_toolbar_more);
		TabsTest.shown(R.id.menu_add_bookmark).performClick();
		assertEquals(activity.getString(R.string.ytjdsq), ShadowToast.getTextOfLatestToast());
		assertEquals("第一条", ((Bookmark) bookmarks().get(0)).name);

		TabsTest.click(activity, R.id.iv_top_bookmark);
		TabsTest.click(activity, R.id.mark_add);
		// The add dialog comes filled with the current page's URL, so pressing OK unchanged runs
		// into the duplicate check.
		assertEquals("http://m.homepage.example/news/1.html", ((TextView) TabsTest.shown(R.id.et_pop_website)).getText().toString());
		TabsTest.shown(R.id.btn_ok).performClick();
		assertEquals("该书签已经存在", ShadowToast.getTextOfLatestToast());
		TabsTest.click(activity, R.id.mark_add);
		// An empty name is refused and stores nothing; the same URL with a name then becomes the
		// second bookmark.
		answer("", "http://portal.example/front.html");
		assertEquals("请正确输入", ShadowToast.getTextOfLatestToast());
		answer("门户", "http://portal.example/front.html");
		assertEquals(2, bookmarks().size());
		assertEquals(2, LeftFragment.bookmarkAdapter.getCount());

		// manage mode: edit the second, delete the first
		TabsTest.click(activity, R.id.mark_manage);
		// Child 1 of the view pager is used as the bookmark list; rows are built through getView
		// with no recycled view, so their buttons act on positions 1 and 0.
		ListView list = (ListView) LeftFragment.viewPager.getChildAt(1);
		View row = LeftFragment.bookmarkAdapter.getView(1, null, list);
		row.findViewById(R.id.save_bookmark).performClick();
		answer("门户首页", "http://portal.example/front.html");
		assertEquals("门户首页", ((Bookmark) bookmarks().get(1)).name);
		// After deleting position 0 the edited bookmark moves to position 0, which the item click
		// below opens.
		LeftFragment.bookmarkAdapter.getView(0, null, list).findViewById(R.id.iv_bookmark_delete).performClick();
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, bookmarks().size());
		assertEquals(1, LeftFragment.bookmarkAdapter.getCount());

		list.performItemClick(null, 0, 0);
		TabsTest.frames(activity);
		assertEquals("http://portal.example/front.html", SearchJobTest.loaded());
		// Opening a bookmark also hides the side menu's station button.
		assertEquals(View.GONE, MainFragment.stationButton.getVisibility());
	}

	@Test
	public void historyByDaySavedAsBookmarkAndCleared() throws Exception {
		TabsTest.visit(activity, "http://m.homepage.example/news/1.html", "第一条");
		TabsTest.visit(activity, "http://m.homepage.example/news/2.html", "第二条");
		// History rows are written off the main thread, so both are awaited before the list is
		// opened.
		SearchJobTest.waitFor(() -> historyRows() == 2);

		TabsTest.click(activity, R.id.iv_top_bookmark);
		TabsTest.click(activity, R.id.btn_history);
		// Both visits fall in group 0, labelled 今天, and group 1 stays empty.
		assertEquals("今天", ((TextView) LeftFragment.historyAdapter.getGroupView(0, false, null, LeftFragment.expandableList)
				.findViewById(R.id.left_group_tv)).getText().toString());
		assertEquals(2, LeftFragment.historyAdapter.getChildrenCount(0));
		assertEquals(0, LeftFragment.historyAdapter.getChildrenCount(1));
		// Child 1 carries the second URL visited, so the day's entries are listed in visit order.
		View second = LeftFragment.historyAdapter.getChildView(0, 1, false, null, LeftFragment.expandableList);
		assertEquals("http://m.homepage.example/news/2.html", ((TextView) second.findViewById(R.id.tv_bookmark_url)).getText().toString());

		second.findViewById(R.id.save_bookmark).performClick();
		assertEquals("已保存为书签", ShadowToast.getTextOfLatestToast());
		assertEquals("http://m.homepage.example/news/2.html", ((Bookmark) bookmarks().get(0)).url);
		second.findViewById(R.id.save_bookmark).performClick();
		// Saving the same URL again is refused with its own toast and adds no row.
		assertEquals("该书签连接已存在", ShadowToast.getTextOfLatestToast());

		LeftFragment.historyAdapter.getChildView(0, 0, false, null, LeftFragment.expandableList).performClick();
		TabsTest.frames(activity);
		assertEquals("http://m.homepage.example/news/1.html", SearchJobTest.loaded());

		TabsTest.click(activity, R.id.iv_top_bookmark);
		TabsTest.click(activity, R.id.btn_history);
		TabsTest.click(activity, R.id.mark_manage);
		// In history manage mode the add button turns into 清空, and its confirm dialog's OK empties
		// both the table and the adapter.
		assertEquals("清空", ((TextView) activity.findViewById(R.id.mark_add)).getText().toString());
		TabsTest.click(activity, R.id.mark_add);
		TabsTest.shown(R.id.btn_ok).performClick();
		assertEquals("历史清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, historyRows());
		assertEquals(0, LeftFragment.historyAdapter.getChildrenCount(0));
	}

	@After
	public void tearDown() throws Exception {
		TabsTest.freshProcess();
	}
}

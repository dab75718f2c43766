/*
 * Lists the bookmarks of the Book passed in the "book" extra in a grid, and swaps the grid for an
 * empty-state button once none remain. Grid clicks and long clicks go to listener objects that
 * receive this activity. The activity itself is the item listener of a lazily built two-entry
 * action popup, where position 0 deletes bookmarks.get(selectedIndex) and position 1 clears all.
 * Each deletion goes through the Book and also updates the list the adapter shares.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.model.Bookmark;
import com.bellaria.adapter.BookmarkAdapter;
import com.bellaria.ui.MenuPopupWindow;
import com.bellaria.util.Utils;

import java.util.ArrayList;

public class BookmarkActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ImageView backButton;
	private GridView bookmarkGrid;
	private Book book;
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to refresh
	 * the grid.
	 */
	ArrayList<Bookmark> bookmarks = null;

	private BookmarkAdapter bookmarkAdapter;
	private Button emptyView;
	private MenuPopupWindow actionPopup;
	/**
	 * Index into bookmarks read by the delete action; package-visible, and only read in this
	 * class.
	 */
	int selectedIndex;

	/**
	 * Parallel to labels: entry 0 is delete and entry 1 is clear, matching the cases in
	 * onItemClick.
	 */
	private int[] iconResIds = new int[] { R.drawable.r_icon_delete,
			R.drawable.r_icon_delete_all };
	private String[] labels = { "删除", "清空" };

	final void showActionPopup() {
		// Built on first use and reused afterwards, so each later call only toggles visibility.
		if (actionPopup == null) {
			Drawable bg = getResources().getDrawable(R.drawable.r_background_popup);
			actionPopup = new MenuPopupWindow(this,
					Utils.toStringList(labels), Utils.toIntList(iconResIds),
					this, 2, bg, false);
		}

		if (actionPopup.isShowing()) {
			actionPopup.dismiss();
		} else {
			actionPopup
					.showAtLocation((View) findViewById(R.id.bookmark_layout), Gravity.CENTER, 0, 0);
		}
	}

	private void setEmptyState(boolean showEmpty) {
		if (showEmpty) {
			bookmarkGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			bookmarkGrid.setVisibility(View.VISIBLE);
		}
	}

	private void initViews() {
		bookmarkGrid = (GridView) findViewById(R.id.gv_bookmark_list);
		backButton = (ImageView) findViewById(R.id.mg_bookmark_back);
		emptyView = (Button) findViewById(R.id.btn_no_bookmark);

		backButton.setOnClickListener(new BookmarkCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);

		initViews();
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Assumes the starting intent has extras holding a Book; getExtras returns null when there
		// are none.
		book = (Book) extras.get("book");

		bookmarks = book.getBookmarks();

		bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
		bookmarkGrid.setAdapter(bookmarkAdapter);

		bookmarkGrid.setOnItemClickListener(new BookmarkItemClickListener(this));
		bookmarkGrid.setOnItemLongClickListener(new BookmarkItemLongClickListener(this));

		// Only the empty case is applied here; otherwise the visibility from the layout stays.
		if (bookmarks.size() == 0) {
			setEmptyState(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Toggles the popup first, so a click while it is showing also dismisses it.
		showActionPopup();

		switch (position) {
		// 删除
		case 0:
			// Deletes by id through the book, then removes the same index from the list the
			// adapter shares.
			Bookmark bookmark = bookmarks.get(selectedIndex);
			book.deleteBookmark(bookmark.getId());

			bookmarks.remove(selectedIndex);
			// Switches to the empty view when the last bookmark has been removed.
			if (bookmarks.size() == 0)
				setEmptyState(true);

			bookmarkAdapter.notifyDataSetChanged();
			break;
		case 1:
			// 清空
			book.deleteBookmarks();
			bookmarks.clear();
			bookmarkAdapter.notifyDataSetChanged();
			setEmptyState(true);
			break;
		}
	}

}

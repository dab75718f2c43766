/*
 * Shows the user's books in a drag-enabled grid, with a placeholder "add book" entry kept at index
 * 0 ahead of the books returned by Book.loadAll. Item clicks and long clicks go to listener
 * objects that receive this activity. The popup menu's buttons act on books.get(selectedIndex), so
 * selectedIndex has to point at the intended book before the popup is used. Bookmark and catalog
 * screens are started with request code 0, and their results reopen the reader in
 * onActivityResult. A receiver for the delete and flush actions is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.adapter.BookshelfAdapter;
import com.bellaria.ui.DragGridView;
import com.bellaria.util.AppConfig;
import com.bellaria.util.Utils;

import java.util.ArrayList;

public class BookShelfActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced by a new window on every showPopupMenu call; onClick dismisses whichever one was
	 * built last.
	 */
	private PopupWindow popupWindow;
	private BookShelfReceiver receiver;
	private DragGridView bookGridView;
	/**
	 * Pixel width read once in initViews; the popup width and grid item width depend on it, so
	 * initViews must run before loadBooks.
	 */
	private int screenWidth;
	BookshelfAdapter bookAdapter;
	ArrayList<Book> books;
	Handler handler = new BookShelfHandler(this);
	/**
	 * Index into books, which counts the placeholder at 0, so the first real book is at 1.
	 */
	int selectedIndex;

	private ImageButton deleteButton, deleteAllButton, bookmarkButton,catalogButton;
	
	private ImageView searchArea, bookShopButton;

	private void setListeners() {
		bookGridView.setOnItemClickListener(new BookShelfItemClickListener(this));
		bookGridView.setOnItemLongClickListener(new BookShelfItemLongClickListener(this));
	}

	private void initViews() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		bookGridView = (DragGridView) findViewById(R.id.gv_books_list);
		// Created here but registered only at the end of onCreate, after the grid and adapter
		// exist.
		receiver = new BookShelfReceiver(this);
		searchArea = (ImageView) findViewById(R.id.seach_area);
		searchArea.setOnClickListener(this);
		bookShopButton = (ImageView) findViewById(R.id.book);
		bookShopButton.setOnClickListener(this);
	}

	final void showPopupMenu() {
		View contentView = View.inflate(this, R.layout.r_view_popupwindow_context, null);
		
		// 98% of the screen wide and 80dp tall; on a 1080 px screen the width is (int) 1058.4 =
		// 1058.
		popupWindow = new PopupWindow(contentView, (int) (screenWidth * 0.98), Utils.dpToPx(80.0F));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it; a transparent
		// one keeps the layout's own look.
		Drawable drawable = getResources().getDrawable(R.drawable.color_transparent);
		popupWindow.setBackgroundDrawable(drawable);

		deleteButton = (ImageButton) contentView.findViewById(R.id.btn_pop_delete);
		deleteAllButton = (ImageButton) contentView.findViewById(R.id.btn_pop_deleteall);
		bookmarkButton = (ImageButton) contentView.findViewById(R.id.btn_pop_bookmark);
		catalogButton  = (ImageButton) contentView.findViewById(R.id.btn_pop_catalog);
		deleteButton.setOnClickListener(this);
		deleteAllButton.setOnClickListener(this);
		bookmarkButton.setOnClickListener(this);
		catalogButton.setOnClickListener(this);
		
		

		popupWindow.showAtLocation((View) findViewById(R.id.layout_top_bookshelf), Gravity.CENTER, 0, 0);
		popupWindow.setAnimationStyle(R.style.context_menu);
	}

	private void loadBooks() {
		// Builds the adapter but does not attach it; onCreate sets it on the grid after
		// setListeners.
		books = Book.loadAll();
		addAddBookItem();
		bookAdapter = new BookshelfAdapter(this, books, getItemWidth());
	}
	
	private int getItemWidth() {
		// Three columns share the width left after 50dp of spacing: 1080 px at density 3 gives
		// (1080 - 150) / 3 = 310 px per item.
		return (screenWidth - Utils.dpToPx(50.0F)) / 3;
	}
	
	/**
	 * Each rebuild of books must call this so that index 0 stays the placeholder, which has a
	 * title and cover resource but no file.
	 */
	private void addAddBookItem() {
		Book book = new Book();
		book.setTitle("添加书籍");
		book.setAuthor("");
		book.setCoverRes(R.drawable.r_cover_add);
		books.add(0, book);
	}

	/**
	 * 刷新列表
	 */
	final void refreshBooks() {
		// Replaces both the list and the adapter, so code holding the old list reference no longer
		// sees the grid's data.
		books = Book.loadAll();
		addAddBookItem();
		bookAdapter = new BookshelfAdapter(this, books, getItemWidth());
		bookGridView.setAdapter(bookAdapter);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// 阅读书籍
			if (resultCode == 1003 || resultCode == 1002) {
				Intent intent = new Intent(this, ReadBookActivity.class);
				// Falls back to -1 when the caller sent no position.
				long position = data.getLongExtra("position", -1L);
				Book b = data.hasExtra("book") ? (Book) data.getSerializableExtra("book") : books.get(selectedIndex);
				b.setPosition(position);
				intent.putExtra("book", b);
				startActivity(intent);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Book b;
		switch (v.getId()) {
		case R.id.btn_pop_delete:
			// Removes the book's chapters, bookmarks and file before dropping it from the list the
			// adapter shares.
			b = books.get(selectedIndex);
			b.deleteChapters();
			b.deleteBookmarks();
			b.deleteFile();
			books.remove(selectedIndex);
			bookAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			Utils.makeToast(this, "删除书籍成功!").show();
			break;
		case R.id.btn_pop_deleteall:
			// 删除所有书籍
			if (books.size() > 1) {
				Book.deleteAllChapters();
				Book.deleteAllBookmarks();
				Book.deleteAllFiles();
			}
			books.clear();
			addAddBookItem();
			bookAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			Utils.makeToast(this, "清空书籍成功!").show();
			break;
		case R.id.btn_pop_bookmark:
			// 书签
			b = books.get(selectedIndex);
			intent = new Intent(this, BookmarkActivity.class);
			intent.putExtra("book", b);
			// Request code 0 routes the result to the reader branch of onActivityResult.
			startActivityForResult(intent, 0);
			popupWindow.dismiss();
			break;
		case R.id.btn_pop_catalog:
			// 目录
			if (Utils.isSdCardMounted()) {
				b = books.get(selectedIndex);
				intent = new Intent(this, ChapterActivity.class);
				intent.putExtra("book", b);
				startActivityForResult(intent, 0);
			} else {
				Utils.makeToast(this, "没有插入sd卡").show();
			}
			popupWindow.dismiss();
			break;
		case R.id.seach_area:
				//搜索点击
				intent = new Intent(this, WebSearchActivity.class);
				startActivity(intent);
			break;
		case R.id.book:
	        //进入书城
			intent = new Intent(this, BookShopActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelf);

		initViews();
		loadBooks();
		setListeners();
		bookGridView.setAdapter(bookAdapter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.deleteAction);
		filter.addAction(AppConfig.flushAction);
		registerReceiver(receiver, filter);
	}
	
	

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Message 0 is posted on each resume, including the first after onCreate; BookShelfHandler
		// decides what it does.
		handler.sendEmptyMessage(0);
		super.onResume();
	}

}

/*
 * Shows a paged table of contents for the Book passed in, 20 entries per page, loaded either from
 * a server request or from the local chapter table. loadChapters chooses the source from
 * book.getChapterCount(). On the network path onResponse parses the reply into chapters and
 * totalPages and hands a Message to ChapterHandler for UI work. Button, item and dialog listeners
 * receive this activity and call its package-visible methods such as confirmBuyChapter,
 * showJumpDialog and finishWithPosition. A chosen chapter goes back to the caller through
 * finishWithPosition with result code 1003. A receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.DalbemexApplication;
import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.model.BookLoader;
import com.bellaria.model.ChapterBook;
import com.bellaria.model.UserAccount;
import com.bellaria.adapter.ChapterListAdapter;
import com.bellaria.db.BookDatabase;
import com.bellaria.net.ChapterListRequest;
import com.bellaria.net.ResponseListener;
import com.bellaria.ui.ConfirmDialogBuilder;
import com.bellaria.util.AppConfig;
import com.bellaria.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterActivity extends Activity implements ResponseListener {

	private ListView chapterListView;
	Book book;

	/**
	 * Page length used both for the SQL LIMIT offset and for computing totalPages.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * One-based page number; page 1 maps to offset 0.
	 */
	int currentPage = 1;
	/**
	 * Stays 0 until a load sets it; the database path computes it only while it is below 1.
	 */
	int totalPages;
	Button nextPageButton, prevPageButton, showPageButton, jumpButton, clearButton;
	private ImageView backButton;
	/**
	 * Raw list holding BookLoader rows from the database or ChapterBook rows from the network; the
	 * database path clears it in place, while onResponse replaces it.
	 */
	ArrayList chapters = new ArrayList();
	private RelativeLayout loadingLayout;

	private ChapterListAdapter chapterAdapter;
	ChapterScanner scanner;
	private BroadcastReceiver receiver;
	Handler handler;
	TextView bookTitleView;
	private LinearLayout makeChapterLayout, pageControllerLayout;
	Button makeChapterButton;
	TextView makeChapterTip;
	private ChapterListRequest chapterListRequest;
	/**
	 * Also used as the event name passed to Utils.reportEvent.
	 */
	String logTag = "ChapterActivity";
	
	

	private void initViews() {
		chapterListView = (ListView) findViewById(R.id.chapterList);
		chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));

		nextPageButton = (Button) findViewById(R.id.nextPage);
		prevPageButton = (Button) findViewById(R.id.prevPage);
		showPageButton = (Button) findViewById(R.id.showPage);
		jumpButton = (Button) findViewById(R.id.jump);

		// One listener instance serves the paging, jump, back, clear and make-chapter buttons.
		ChapterButtonListener listener = new ChapterButtonListener(this);
		nextPageButton.setOnClickListener(listener);
		prevPageButton.setOnClickListener(listener);
		showPageButton.setOnClickListener(listener);
		jumpButton.setOnClickListener(listener);

		backButton = (ImageView) findViewById(R.id.btn_chapter_back);
		backButton.setOnClickListener(listener);
		clearButton = (Button) findViewById(R.id.btn_chapter_clear);
		clearButton.setOnClickListener(listener);

		bookTitleView = (TextView) findViewById(R.id.chapter_book_title);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		pageControllerLayout = (LinearLayout) findViewById(R.id.pagecontroller_layout);
		makeChapterLayout = (LinearLayout) findViewById(R.id.makechapter_layout);
		makeChapterButton = (Button) findViewById(R.id.makechapter_btn);
		makeChapterTip = (TextView) findViewById(R.id.makechapter_tip);
		makeChapterButton.setOnClickListener(listener);
	}

	final void openChapter(BookLoader loader) {
	}

	final void purchaseCoinsRequest(final ChapterBook chapter) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.layout_charge_dialog, null);

		dialog.setTitle("客币不足");
		TextView msg = (TextView) dialogView.findViewById(R.id.charge_message);
		// The message shows the chapter's charge next to the coins UserAccount currently reports.
		msg.setText("阅读该章需要" + chapter.getCharge() + "个客币，你有" + UserAccount.getInstance().getCoins() + "个，前往充值？");
		dialog.setView(dialogView);
		// The "anymore" option is hidden here because this dialog is about topping up rather than
		// confirming a purchase.
		dialogView.findViewById(R.id.anymore_layout).setVisibility(View.GONE);

		dialog.setPositiveButton(getString(R.string.ok), new ChapterNoopListener(this));

		dialog.setNegativeButton(getString(R.string.cancel), new ChapterDismissListener(this));

		dialog.show();
	}

	final void setEmptyState(boolean shouldShow) {
		if (shouldShow) {
			makeChapterLayout.setVisibility(View.VISIBLE);
			chapterListView.setVisibility(View.GONE);
			pageControllerLayout.setVisibility(View.GONE);
		} else {
			makeChapterLayout.setVisibility(View.GONE);
			chapterListView.setVisibility(View.VISIBLE);
			pageControllerLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否确认购买，准备购买的章节
	 * 
	 * @param chapter
	 */
	final void confirmBuyChapter(final ChapterBook chapter) {
		// 已选择不再提示时不弹出确认框
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Once "anymore" is true, the chapter is opened and the result returned without asking
		// again.
		boolean supressChargeNotice = prefs.getBoolean("anymore", false);
		if (supressChargeNotice) {
			openChapter(chapter);
			finishWithPosition();
			return;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.layout_charge_dialog, null);

		dialog.setTitle("提示");
		TextView msg = (TextView) dialogView.findViewById(R.id.charge_message);
		msg.setText("订阅章需要" + chapter.getCharge() + "个客币，确定购买吗？");

		dialog.setView(dialogView);

		// The positive listener gets the inflated view and the same preferences the "anymore" key
		// was read from.
		dialog.setPositiveButton(getString(R.string.ok), new ChapterAnymoreListener(this, dialogView, prefs, chapter));

		dialog.setNegativeButton(getString(R.string.cancel), new ChapterConfirmListener(this));

		dialog.show();
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	final void showJumpDialog() {
		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutChapterEntry = inflater.inflate(R.layout.layout_chapter_entry, null);
		TextView chapterCount = (TextView) layoutChapterEntry.findViewById(R.id.chapter_count);
		// Shows progress as current/total, for example "3/12页".
		chapterCount.setText(new StringBuilder(String.valueOf(currentPage)).append("/").append(totalPages)
				.append("页").toString());

		builder.setTitle("输入跳转页码");
		builder.setCustomView(layoutChapterEntry);

		// The listener is given the entry layout so it can read the page number typed into it.
		builder.setPositiveButton("跳转", new ChapterInputDialogListener(this, layoutChapterEntry));

		builder.setNegativeButton("取消", new ChapterCancelListener(this));

		builder.create().show();
	}

	final void finishWithPosition() {
		Intent intent = new Intent();
		// The selected chapter's position is taken from book, so it must be set there before this
		// is called.
		intent.putExtra("position", book.getPosition());
		// 选中的章节记在book中，随结果交回
		intent.putExtra("book", book);
		// 1003 is one of the two result codes BookShelfActivity.onActivityResult acts on.
		setResult(1003, intent);
		finish();
	}

	final void loadChapters() {
		// A positive chapter count selects the network request; zero or less reads the local
		// chapter table.
		if (book.getChapterCount() > 0) {
			loadChaptersFromNetwork();
		} else {
			loadChaptersFromDb();
		}
	}

	private void loadChaptersFromNetwork() {
		UserAccount account = UserAccount.getInstance();
		// Builds "<onlineId>/page/<n>/uid/<uid>/ukey/<ukey>/packtype/6/ver/12"; for online id 42
		// on page 2 it starts "42/page/2/uid/".
		StringBuilder sb = new StringBuilder(String.valueOf(book.getOnlineId()));
		sb.append("/page/").append(currentPage);
		sb.append("/uid/").append(account.getUid());
		sb.append("/ukey/").append(account.getUkey());
		sb.append("/packtype/").append(6);
		sb.append("/ver/").append(12);
		String url = sb.toString();
		chapterListRequest = new ChapterListRequest(url, this);
		// 地址中带有用户密钥，日志中不输出完整地址
		Log.i(logTag, "章节列表 bookid = " + book.getOnlineId() + ", page = " + currentPage);
		chapterListRequest.start();
		// The loading layout stays visible until hideLoading runs; that method is package-visible
		// so code outside this class can call it.
		showLoading();
	}

	final void loadChaptersFromDb() {
		BookDatabase db = DalbemexApplication.getDataManager();
		// Page 3 gives "limit 40,20", rows 41 to 60 for this book in _id order.
		String sql = "select * from chapter where bookid=" + book.getBookId() + " order by _id asc limit "
				+ (currentPage - 1) * PAGE_SIZE + "," + PAGE_SIZE;
		Log.i(logTag, "load from db =" + sql);
		Cursor cursor = db.query(sql, null);
		// With no rows the list is not cleared; the make-chapter layout replaces the list and page
		// controls instead.
		if (cursor.getCount() > 0) {
			chapters.clear();
			while (cursor.moveToNext()) {
				BookLoader c = new BookLoader();
				c.setBookId(book.getBookId());
				c.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				c.setPosition(cursor.getLong(cursor.getColumnIndex("position")));
				chapters.add(c);
			}
			// The count query runs only on the first load; 45 chapters give ceil(45 / 20.0) = 3
			// pages.
			if (totalPages < 1) {
				Cursor countCursor = db.query("select count(*) as total from chapter where bookid=" + book.getBookId(),
						null);
				countCursor.moveToNext();
				int count = countCursor.getInt(0);
				totalPages = (int) Math.ceil((double) count / PAGE_SIZE);
				countCursor.close();
				bookTitleView.setText(book.getTitle());
			}

			showPageButton.setText(new StringBuilder(String.valueOf(currentPage)).append("/").append(totalPages)
					.append("页").toString());
			// The clear button is revealed once the book has stored chapters.
			if (clearButton.getVisibility() == View.GONE)
				clearButton.setVisibility(View.VISIBLE);
			updateChapterList();
		} else {
			setEmptyState(true);
		}
		cursor.close();
	}

	final void updateChapterList() {
		// A new adapter each time, rather than notifyDataSetChanged, because onResponse replaces
		// the chapters list object.
		chapterAdapter = new ChapterListAdapter(this, 0, chapters);
		chapterListView.setAdapter(chapterAdapter);
	}

	private void registerChapterReceiver() {
		receiver = new ChapterFinishReceiver(this);
		// The filter's action is the package name string.
		IntentFilter filter = new IntentFilter(AppConfig.packageName);
		registerReceiver(receiver, filter);

	}

	@Override
	public void onResponse(int responseCode, String response, int tag) {
		int ret;
		Message message = new Message();
		// The HTTP status travels in what, and the message is sent even for non-200 replies, so
		// the handler also sees failures.
		message.what = responseCode;

		if (responseCode == 200) {
			try {
				Utils.reportEvent(logTag, response);
				JSONObject jsonObject = new JSONObject(response);
				// ret 0 means success; -1 and -2 put ret in arg1 and the server's msg in obj; any
				// other ret sends a message with only what set.
				ret = jsonObject.getInt("ret");
				if (ret == 0) {
					//获取章节数据成功
					int bookId = jsonObject.getInt("bookid");
					String bookTitle = jsonObject.getString("booktitle");
					totalPages = jsonObject.getInt("pagecount");
					JSONArray dataArray = jsonObject.getJSONArray("rows");
					int max = dataArray.length();
					// A book id below 1 means the book has no local id yet, so the server's id,
					// title, a random cover resource and the cover address are adopted.
					if (book.getBookId() < 1) {
						book.setBookId(bookId);
						book.setTitle(bookTitle);
						// 默认cover
						int randomCover = AppConfig.getRandomCover();
						book.setCoverRes(randomCover);
						book.setCover(jsonObject.getString("cover"));
					}

					// chapters and totalPages are written before the message is sent. A
					// JSONException partway through leaves only the rows parsed so far. This runs on the
					// request thread, so a new list is filled: the list view's adapter keeps the old one.
					chapters = new ArrayList();
					for (int i = 0; i < max; i++) {
						JSONObject chapterJson = dataArray.getJSONObject(i);

						ChapterBook chapter = new ChapterBook();
						chapter.setId(chapterJson.getInt("id"));
						chapter.setTitle(chapterJson.getString("title"));
						chapter.setNum(chapterJson.getInt("num"));
						chapter.setUrl(chapterJson.getString("url"));
						chapter.setCharge(chapterJson.getInt("charge"));

						// Each parsed chapter receives the book's chapter count as its book index.
						chapter.setBookIndex(book.getChapterCount());
						chapters.add(chapter);
					}
				} else if (ret == -1) {
					message.arg1 = ret;
					message.obj = jsonObject.getString("msg");
				} else if (ret == -2) {
					message.arg1 = ret;
					message.obj = jsonObject.getString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 异步，向主线程发送章节列表加载完毕的消息
		handler.sendMessage(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chapter);
		Bundle extras = getIntent().getExtras();
		// A missing "book" extra yields a fresh Book, but the intent must still carry extras.
		Object xtraBook = extras.get("book");
		if (xtraBook == null) {
			book = new Book();
		} else {
			book = (Book) xtraBook;
		}

		initViews();
		
		// The handler must exist before loadChapters, since a network reply is delivered through
		// it.
		handler = new ChapterHandler(this);
		loadChapters();

		registerChapterReceiver();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

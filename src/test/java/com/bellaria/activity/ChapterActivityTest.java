/*
 * Covers ChapterActivity, the chapter catalog, for a local book and for a book on the chapter
 * server. For a local UTF-16LE book of 45 chapters, the test makes the chapters, pages through
 * them 20 at a time, jumps to a page, picks a chapter and clears the chapter table. For an online
 * book row inserted directly, the catalog is opened from the shelf's popup and from the reader.
 * Chapters are read and moved through with next and previous, a priced chapter stops at the
 * purchase prompt, and the last chapter read survives the reader being destroyed. Results go back
 * to the opener through receiveResult.
 */
package com.bellaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.bellaria.db.BookDatabase;
import com.bellaria.model.Book;
import com.bellaria.model.BookLoader;
import com.bellaria.model.ChapterBook;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChapterActivityTest extends ReaderTestBase {

	/**
	 * Catalog rows are BookLoader items, and this returns the title of one row on the current
	 * page.
	 */
	private static String title(ListView list, int row) {
		return ((BookLoader) list.getAdapter().getItem(row)).getTitle();
	}

	/**
	 * Taps the reader's directory icon and stores the started request in request[0], so the caller
	 * can later deliver the catalog's result against that same request.
	 */
	private static ChapterActivity catalog(ReadBookActivity reader, ShadowActivity.IntentForResult[] request) {
		reader.findViewById(R.id.iv_directory).performClick();
		request[0] = shadowOf(reader).getNextStartedActivityForResult();
		return Robolectric.buildActivity(ChapterActivity.class, delivered(request[0].intent)).setup().visible().get();
	}

	/** Job 5: chapters of a local UTF-16 book made by the scanner, paged, jumped to, picked, cleared. */
	@Test
	public void scansALocalBookIntoPagedChaptersAndLandsOnThePickedOne() throws Exception {
		Book b = new Book();
		b.setName("灯火");
		// 45 chapters in UTF-16LE, so the catalog has pages of 20, 20 and 5.
		b.setPath(book(new File(Constants.downloadDir), "灯火.txt", "UTF-16LE", 45).getPath());
		b.save(true);
		ReadBookActivity reader = Robolectric.buildActivity(ReadBookActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("book", Book.loadAll().get(0)))
				.setup().visible().get();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ChapterActivity chapters = catalog(reader, request);
		// No chapters exist yet, so the make-chapter panel is visible.
		assertEquals(View.VISIBLE, chapters.findViewById(R.id.makechapter_layout).getVisibility());

		chapters.makeChapterButton.performClick();
		ListView list = chapters.findViewById(R.id.chapterList);
		// Chapter making is finished once the list has an adapter.
		await(() -> list.getAdapter() != null);
		assertEquals("已经处理45章", chapters.makeChapterTip.getText().toString());
		// 45 chapters at 20 per page make three pages, and the first one shows 20 rows.
		assertEquals("1/3页", chapters.showPageButton.getText().toString());
		assertEquals(20, list.getAdapter().getCount());
		// The first title can start with U+FEFF, the byte order mark at the start of the UTF-16
		// text, so it is stripped before comparing.
		assertEquals("第1章 开端", title(list, 0).replace("\ufeff", ""));
		chapters.nextPageButton.performClick();
		assertEquals("第21章 开端", title(list, 0));

		chapters.jumpButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.chapter_inuput)).setText("3");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("3/3页", chapters.showPageButton.getText().toString());
		assertEquals(5, list.getAdapter().getCount());
		// Row 2 of page 3 is chapter 43; the catalog returns result code 1003, and after receiving
		// it the reader's first line is that chapter's title.
		list.performItemClick(null, 2, 2);
		assertEquals(1003, shadowOf(chapters).getResultCode());
		shadowOf(reader).receiveResult(request[0].intent, 1003, shadowOf(chapters).getResultIntent());
		assertEquals("第43章 开端\n", reader.curPage.items.get(0));

		chapters = catalog(reader, request);
		// Opened again, the catalog shows the first page of 20 rows.
		assertEquals(20, ((ListView) chapters.findViewById(R.id.chapterList)).getAdapter().getCount());
		// Clearing and confirming empties the chapter table and shows the make-chapter panel
		// again.
		chapters.clearButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(View.VISIBLE, chapters.findViewById(R.id.makechapter_layout).getVisibility());
		assertEquals(0, BookDatabase.getInstance().query("select * from chapter", null).getCount());
	}

	/**
	 * Job 6: a book on the chapter server (book 1: chapters 1-20 free, 21-25 priced). The list is
	 * paged; a picked free chapter is read (from the shelf's and the reader's catalog); next and
	 * previous work and the chapter is kept; priced chapters stop at the purchase check (no coins).
	 */
	@Test
	public void readsFreeOnlineChaptersAndStopsAtPricedOnes() throws Exception {
		server.LocalServer.start();
		// A book row with online_id 1 and chapter_count 25 is inserted straight into the database,
		// so the shelf shows it as its only book at position 1.
		ContentValues row = new ContentValues();
		row.put("name", "山城旧事");
		row.put("online_id", 1);
		row.put("chapter_count", 25);
		BookDatabase.getInstance().insert("book", row);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().visible().get();
		GridView grid = shelf.findViewById(R.id.gv_books_list);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		popup().getContentView().findViewById(R.id.btn_pop_catalog).performClick();
		ShadowActivity.IntentForResult fromShelf = shadowOf(shelf).getNextStartedActivityForResult();
		ChapterActivity chapters = Robolectric.buildActivity(ChapterActivity.class, delivered(fromShelf.intent)).setup().visible().get();
		ListView list = chapters.findViewById(R.id.chapterList);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// 25 chapters at 20 per page make two pages.
		assertEquals("1/2页", chapters.showPageButton.getText().toString());
		assertEquals("山城旧事", chapters.bookTitleView.getText().toString());
		// Row 19 is chapter 20, the last free one.
		assertEquals("免费", ((TextView) list.getAdapter().getView(19, null, list).findViewById(R.id.charge)).getText().toString());
		list.performItemClick(null, 19, 19);
		// The shelf takes the catalog's result and then starts the reader, which is built from the
		// intent it started.
		shadowOf(shelf).receiveResult(fromShelf.intent, shadowOf(chapters).getResultCode(), delivered(shadowOf(chapters).getResultIntent()));
		ActivityController<ReadBookActivity> run = Robolectric.buildActivity(ReadBookActivity.class,
				delivered(shadowOf(shelf).getNextStartedActivity())).setup().visible();
		ReadBookActivity reader = run.get();
		await(() -> reader.curPage != null);
		assertEquals("第二十章 旧宅\n", reader.curPage.items.get(0));

		reader.findViewById(R.id.iv_jump).performClick();
		PopupWindow jump = popup();
		// Next from chapter 20 gives the could-not-fetch toast and leaves chapter 20 on screen.
		jump.getContentView().findViewById(R.id.btn_jump_next_chap).performClick();
		await(() -> !((ChapterBook) reader.loader).isLoading());
		assertEquals("未取到章节，请重试", toast());
		assertEquals("第二十章 旧宅\n", reader.curPage.items.get(0));
		// Previous from chapter 20 opens chapter 19.
		jump.getContentView().findViewById(R.id.btn_jump_prechap).performClick();
		await(() -> !((ChapterBook) reader.loader).isLoading());
		assertEquals("第十九章 花园\n", reader.curPage.items.get(0));

		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ChapterActivity fromReader = catalog(reader, request);
		ListView rows = fromReader.findViewById(R.id.chapterList);
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		fromReader.nextPageButton.performClick();
		await(() -> fromReader.showPageButton.getText().toString().equals("2/2页"));
		assertEquals("第二十一章 酒楼", title(rows, 0));
		// Page 2 starts with chapter 21, which costs 5 coins.
		assertEquals("5客币", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.charge)).getText().toString());
		// With no coins, picking a priced chapter shows the not-enough-coins alert and keeps the
		// catalog open; the negative button dismisses it.
		rows.performItemClick(null, 0, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("客币不足", shadowOf(prompt).getTitle().toString());
		assertFalse(fromReader.isFinishing());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		fromReader.prevPageButton.performClick();
		await(() -> fromReader.showPageButton.getText().toString().equals("1/2页"));
		// Row 0 of page 1 is the free chapter 1, which the reader then shows.
		rows.performItemClick(null, 0, 0);
		shadowOf(reader).receiveResult(request[0].intent, shadowOf(fromReader).getResultCode(), delivered(shadowOf(fromReader).getResultIntent()));
		await(() -> !((ChapterBook) reader.loader).isLoading());
		assertEquals("第一章 小镇\n", reader.curPage.items.get(0));

		// The jump popup from earlier is still usable after the catalog round trip.
		jump.getContentView().findViewById(R.id.btn_jump_next_chap).performClick();
		await(() -> !((ChapterBook) reader.loader).isLoading());
		assertEquals("第二章 河边\n", reader.curPage.items.get(0));
		// Destroying the reader stores the current chapter, so a new reader for the same book
		// opens at chapter 2.
		run.pause().stop().destroy();
		ReadBookActivity again = Robolectric.buildActivity(ReadBookActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("book", Book.loadAll().get(0)))
				.setup().get();
		await(() -> again.curPage != null);
		assertEquals("第二章 河边\n", again.curPage.items.get(0));
	}
}

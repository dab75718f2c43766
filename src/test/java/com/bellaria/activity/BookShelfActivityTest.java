/*
 * Drives the bookshelf, with cell 0 of its grid always the add-books cell, through importing,
 * opening, deleting and reordering books. In the first test, three book files in GBK, UTF-8 and
 * UTF-16LE are written. One from the download folder is imported through FolderListActivity, and
 * two on external storage through the NativeSearchActivity scan. The shelf is then reloaded with
 * pause and resume; a book is opened, one deleted, all deleted, and a Book saved with only a path
 * is checked to still get a cell. The second test saves three named books, drags the last one to
 * the front, and checks the stored order and the shown order.
 */
package com.bellaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.model.FolderItem;
import com.bellaria.ui.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest extends ReaderTestBase {

	/**
	 * Reads the title of each laid-out child cell in order, so it sees only cells the grid has
	 * created; the shelf is made visible for that reason.
	 */
	private static ArrayList<String> titles(DragGridView grid) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_gridview)).getText().toString());
		}
		return names;
	}

	/** Job 1: import from the folder list and the SD scan, open, delete one, delete all. */
	@Test
	public void importsFromFolderAndScanThenOpensAndDeletesBooks() throws Exception {
		File gbk = book(new File(Constants.downloadDir), "山城.txt", "GBK", 2);
		File sd = new File(Environment.getExternalStorageDirectory(), "novels");
		book(sd, "海上.txt", "UTF-8", 2);
		book(sd, "灯火.txt", "UTF-16LE", 2);
		ActivityController<BookShelfActivity> shelfRun = Robolectric.buildActivity(BookShelfActivity.class).setup().visible();
		BookShelfActivity shelf = shelfRun.get();
		DragGridView grid = shelf.findViewById(R.id.gv_books_list);
		// An empty shelf shows only the add cell.
		assertEquals(Arrays.asList("添加书籍"), titles(grid));

		// Tapping the add cell starts FolderListActivity; the test builds that screen from the
		// intent the shadow recorded.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		FolderListActivity folder = Robolectric.buildActivity(FolderListActivity.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		ListView rows = folder.findViewById(R.id.lv_fold_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Only the row whose file equals the GBK book is clicked, and that tap imports it and
			// closes the folder screen.
			if (((FolderItem) rows.getAdapter().getItem(i)).getFile().equals(gbk)) {
				rows.performItemClick(null, i, i);
			}
		}
		assertTrue(folder.isFinishing());

		folder.findViewById(R.id.btn_import_book_local).performClick();
		NativeSearchActivity scan = Robolectric.buildActivity(NativeSearchActivity.class,
				shadowOf(folder).getNextStartedActivity()).setup().get();
		// The scan's result list turns visible once scanning has ended, so the rows can be read.
		await(() -> scan.listLayout.getVisibility() == View.VISIBLE);
		ListView found = scan.findViewById(R.id.lv_scanned_file);
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			// Scan rows are maps keyed by filePath; only files under the novels folder are
			// selected, which picks both SD books.
			if (((String) ((Map) found.getAdapter().getItem(i)).get("filePath")).startsWith(sd.getPath())) {
				found.performItemClick(null, i, i);
			}
		}
		scan.findViewById(R.id.btn_import_book).performClick();
		assertEquals("书本已导入书架,请进入查看", toast());
		assertTrue(scan.isFinishing());

		// Pausing and resuming makes the shelf reload the stored books; idle lets the reload
		// finish before the grid is read.
		shelfRun.pause().resume();
		idle();
		assertEquals("添加书籍", titles(grid).get(0));
		// A set comparison is used because the order of the three imported books is not asserted;
		// subList(1, 4) skips the add cell.
		assertEquals(new HashSet<String>(Arrays.asList("山城", "海上", "灯火")), new HashSet<String>(titles(grid).subList(1, 4)));
		for (int i = 0; i < 4; i++) {
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.cover_gridview)).getDrawable());
		}

		// Position 1 is the first book; its tap starts ReadBookActivity with the Book as a
		// serializable extra whose path matches the first stored book.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent read = shadowOf(shelf).getNextStartedActivity();
		assertEquals(ReadBookActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(Book.loadAll().get(0).getPath(), ((Book) read.getSerializableExtra("book")).getPath());

		// A long press on a book shows a popup holding the delete buttons.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		popup().getContentView().findViewById(R.id.btn_pop_delete).performClick();
		assertEquals("删除书籍成功!", toast());
		assertEquals(2, Book.loadAll().size());
		// The adapter count includes the add cell: two books left plus one.
		assertEquals(3, grid.getAdapter().getCount());

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		popup().getContentView().findViewById(R.id.btn_pop_deleteall).performClick();
		assertEquals("清空书籍成功!", toast());
		assertEquals(0, Book.loadAll().size());
		assertEquals(1, grid.getAdapter().getCount());

		// A Book saved with only a path and no name still gets a shelf cell after the reload: one
		// book cell plus the add cell.
		Book unnamed = new Book();
		unnamed.setPath(gbk.getPath());
		unnamed.save(true);
		shelfRun.pause().resume();
		idle();
		assertEquals(2, grid.getChildCount());
	}

	/** Job 1: a long press on a book's title and a drag move it; the order is saved, the add cell stays first. */
	@Test
	public void dragMovesABookAndTheShelfKeepsTheOrder() throws Exception {
		// The books are saved in the order 甲, 乙, 丙, and the shelf shows the last saved first.
		for (String name : new String[] { "甲", "乙", "丙" }) {
			Book b = new Book();
			b.setName(name);
			b.setPath(book(new File(Constants.downloadDir), name + ".txt", "GBK", 1).getPath());
			b.save(true);
		}
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().visible().get();
		DragGridView grid = shelf.findViewById(R.id.gv_books_list);
		assertEquals(Arrays.asList("添加书籍", "丙", "乙", "甲"), titles(grid));

		View from = grid.getChildAt(3);
		View text = from.findViewById(R.id.text_gridview);
		// The touch point is the center of the last cell's title, in grid coordinates: the cell's
		// offset plus the title's offset within it.
		float x = from.getLeft() + text.getLeft() + text.getWidth() / 2f;
		float y = from.getTop() + text.getTop() + text.getHeight() / 2f;
		View to = grid.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		// The down event and the long click on the title start the drag; the move and the release
		// are 5 px inside the first book cell, which drops the book there.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		text.performLongClick();
		idle();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		idle();

		ArrayList<String> order = new ArrayList<String>();
		for (Book b : Book.loadAll()) {
			order.add(b.getName());
		}
		// 甲 moved ahead of the others in the stored order, and the grid shows the same order
		// behind the add cell.
		assertEquals(Arrays.asList("甲", "丙", "乙"), order);
		assertEquals(Arrays.asList("添加书籍", "甲", "丙", "乙"), titles(grid));
	}
}

/*
 * Exercises Book and BookLoader against a real BookDatabase that is opened before and closed after
 * each test. Two saved books come back from Book.loadAll, get reordered by sort index, keep a
 * saved reading position, path and bookmark, and deleting one book with its chapters and bookmarks
 * leaves only the other on the shelf.
 */
package com.bellaria.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.bellaria.db.BookDatabase;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	@Before
	public void open() {
		BookDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		BookDatabase.closeDatabase();
	}

	private static Book book(String name) {
		Book b = new Book();
		b.setName(name);
		b.setPath("/sdcard/" + name + ".txt");
		b.save(true);
		return b;
	}

	private static int chapterRows(Book b) {
		Cursor c = BookDatabase.getInstance().query("select count(*) as total from chapter where bookid=?",
				new String[] { String.valueOf(b.getBookId()) });
		c.moveToNext();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void shelfKeepsOrderAndPositionAndDeletesBooksWithTheirChaptersAndBookmarks() {
		Book first = book("一");
		Book second = book("二");
		ArrayList<Book> books = Book.loadAll();
		// The book saved last is listed first.
		assertEquals("二", books.get(0).getName());
		assertEquals("一", books.get(1).getTitle());
		// No save follows, yet the next loadAll sees the new order, so setSortIndex writes it
		// itself; the higher sort index comes first.
		books.get(1).setSortIndex(books.get(0).getSortIndex() + 1);
		assertEquals("一", Book.loadAll().get(0).getName());

		second.setPosition(1234L);
		second.save(false);
		assertEquals(1234L, Book.loadAll().get(1).getPosition());
		assertEquals("/sdcard/二.txt", Book.loadAll().get(1).getFilePath());

		first.addBookmark("1700000000", 42, "摘录", "25.0");
		Bookmark mark = Book.loadAll().get(0).getBookmarks().get(0);
		assertEquals(42L, mark.getPosition());
		assertEquals("摘录", mark.getTitle());
		assertEquals("25.0", mark.getPercent());
		// One BookLoader saved twice with a changed title and offset yields two chapter rows, so
		// each save inserts a row.
		BookLoader chapter = new BookLoader();
		chapter.setBookId(first.getBookId());
		chapter.setTitle("第一章");
		chapter.setOffset(0);
		chapter.save();
		chapter.setTitle("第二章");
		chapter.setOffset(500);
		chapter.save();
		assertEquals(2, chapterRows(first));

		first.deleteChapters();
		first.deleteBookmarks();
		first.deleteFile();
		books = Book.loadAll();
		assertEquals(1, books.size());
		assertEquals("二", books.get(0).getName());
		// The count still works after deletion because it uses the book id kept in the in-memory
		// object.
		assertEquals(0, chapterRows(first));
		assertEquals(0, first.getBookmarks().size());
	}
}

/*
 * Tests the reader screen with native graphics, so text is measured and pages break as on a
 * device. Books are written and saved with fromShelf, or handed over by an ACTION_VIEW intent for
 * a file. curPage.scrollX is used as the page's position in the file: it is compared with file
 * length, bookmark positions and the place kept between runs. The tests turn pages by tap, drag
 * and keys, use scroll mode, auto scroll, themes and the settings screen, and cut a long paragraph
 * between UTF-8 characters. They also jump by progress, work with bookmarks, and select, copy and
 * share text.
 */
package com.bellaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.model.Bookmark;
import com.bellaria.util.SlowScrollView;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The reader's jobs, with real text metrics (native graphics) so pages break as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadBookActivityTest extends ReaderTestBase {

	/**
	 * Writes the book file, saves a Book for it and returns an intent holding the first stored
	 * Book, which is the one just saved when the store held no book before.
	 */
	private static Intent fromShelf(String name, String charset, int chapters) throws Exception {
		Book b = new Book();
		b.setName(name);
		b.setPath(book(new File(Constants.downloadDir), name + ".txt", charset, chapters).getPath());
		b.save(true);
		return new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("book", Book.loadAll().get(0));
	}

	/**
	 * Calls onKeyDown directly instead of dispatching the event, then idles so the page turn it
	 * posts is done.
	 */
	private static void key(ReadBookActivity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	/** Job 2: pages turn by tap, drag (curl, slide) and volume keys; edge messages; the place is kept. */
	@Test
	public void pageModeTurnsByTapDragAndKeysAndKeepsThePlace() throws Exception {
		ActivityController<ReadBookActivity> run = Robolectric.buildActivity(ReadBookActivity.class,
				fromShelf("山城", "GBK", 3)).setup().visible();
		ReadBookActivity a = run.get();
		int w = a.settings.screenWidth;
		int h = a.settings.screenHeight;
		assertEquals("山城", ((TextView) a.findViewById(R.id.tv_bookname)).getText().toString());
		assertEquals("第1章 开端\n", a.curPage.items.get(0));

		// A tap near the right edge turns forward and one near the left edge turns back.
		tap(a, w - 10, h / 2f);
		int second = a.curPage.scrollX;
		assertTrue(second > 0);
		tap(a, 10, h / 2f);
		assertEquals(0, a.curPage.scrollX);
		// A back tap on the first page only toasts that it is the first page.
		tap(a, 10, h / 2f);
		assertEquals("第一页", toast());

		// A right-to-left drag in the default mode turns forward to the same second page the tap
		// reached.
		drag(a, w - 20, h / 2f, 20, h / 2f);
		assertEquals(second, a.curPage.scrollX);
		a.findViewById(R.id.iv_handle).performClick();
		popup().getContentView().findViewById(R.id.btn_sliding).performClick();
		// The sliding button sets draw mode 2, and a drag then turns forward again.
		assertEquals(2, a.settings.getDrawMode());
		drag(a, w - 20, h / 2f, 20, h / 2f);
		int third = a.curPage.scrollX;
		assertTrue(third > second);

		// Volume down turns forward and volume up turns back to the third page.
		key(a, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertTrue(a.curPage.scrollX > third);
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(third, a.curPage.scrollX);

		// Taps forward up to 100 times until the last-page toast appears; the expected text starts
		// with a space.
		for (int i = 0; i < 100 && !" 最后一页".equals(toast()); i++) {
			tap(a, w - 10, h / 2f);
		}
		assertEquals(" 最后一页", toast());
		tap(a, 10, h / 2f);
		int place = a.curPage.scrollX;
		// Destroying the reader stores the place, so a new reader for the same book opens at the
		// same scrollX.
		run.pause().stop().destroy();

		ReadBookActivity again = Robolectric.buildActivity(ReadBookActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReadBookActivity.class).putExtra("book", Book.loadAll().get(0)))
				.setup().get();
		assertEquals(place, again.curPage.scrollX);
	}

	/** Job 3: scroll mode and auto scroll with its speed popup, scene, theme popup and the settings screen. */
	@Test
	public void scrollModeAutoScrollThemesAndSettings() throws Exception {
		ActivityController<ReadBookActivity> run = Robolectric.buildActivity(ReadBookActivity.class,
				fromShelf("海上", "UTF-8", 10)).setup().visible();
		ReadBookActivity a = run.get();
		SharedPreferences prefs = a.getSharedPreferences("read_set", 0);
		a.findViewById(R.id.iv_handle).performClick();
		popup().getContentView().findViewById(R.id.btn_scroll).performClick();
		idle();
		// Scroll mode is stored as read_mode 1.
		assertEquals(1, prefs.getInt("read_mode", 0));
		// The scroll view is the second child of the content layout.
		SlowScrollView scroll = (SlowScrollView) ((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());

		int w = a.settings.screenWidth;
		long t = SystemClock.uptimeMillis();
		// Starts at y 380 and moves up 40 px every 40 ms for 800 px, releasing at -420, which
		// scrolls the text so the first shown page no longer starts at 0.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, 380, 0));
		for (int i = 1; i <= 20; i++) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, w / 2f, 380 - 40 * i, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, w / 2f, -420, 0));
		idle();
		int firstShown = a.pageViews.getFirst().getPage().scrollX;
		assertTrue(firstShown > 0);

		a.findViewById(R.id.iv_handle).performClick();
		popup().getContentView().findViewById(R.id.btn_auto_scroll).performClick();
		// Three seconds of looper time with auto scroll on move the first shown page further down
		// the file.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.pageViews.getFirst().getPage().scrollX > firstShown);
		t = SystemClock.uptimeMillis();
		// A short tap while auto scrolling opens the speed popup; speed up stores an interval of
		// 40 and stop ends auto scrolling.
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10, 0));
		PopupWindow speed = popup();
		speed.getContentView().findViewById(R.id.iv_vel_up).performClick();
		assertEquals(40, prefs.getInt("scroll_interval", 0));
		speed.getContentView().findViewById(R.id.iv_vel_stop).performClick();
		assertFalse(a.autoScrolling);

		// The brightness icon toggles the scene between 1 and 0.
		a.findViewById(R.id.iv_brightness).performClick();
		assertEquals(1, prefs.getInt("read_scene", 0));
		a.findViewById(R.id.iv_brightness).performClick();
		assertEquals(0, prefs.getInt("read_scene", 1));

		a.findViewById(R.id.iv_theme).performClick();
		PopupWindow theme = popup();
		int size = a.settings.getFontSize();
		theme.getContentView().findViewById(R.id.btn_font_large).performClick();
		assertEquals(size + 1, prefs.getInt("font_size", 0));
		theme.getContentView().findViewById(R.id.btn_linespace2).performClick();
		assertEquals(a.settings.dimenLarge, prefs.getInt("line_space", 0));
		theme.getContentView().findViewById(R.id.iv_theme3).performClick();
		assertEquals(2, prefs.getInt("theme", 0));
		SeekBar brightness = theme.getContentView().findViewById(R.id.seekbar_brightness);
		brightness.setProgress(51);
		// The seek bar changes the window's brightness at once; while the theme popup is open the
		// stored read_mode is 0, and dismissing it stores scroll mode 1 again.
		assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(0, prefs.getInt("read_mode", 1));
		theme.dismiss();
		idle();
		assertEquals(1, prefs.getInt("read_mode", 0));

		// The page bitmap is copied before the font style changes, so the redraw after result 1001
		// can be shown to differ.
		Bitmap simplified = a.pageViews.getFirst().getPage().bitmap.copy(Bitmap.Config.ARGB_8888, false);
		a.findViewById(R.id.iv_more).performClick();
		ShadowActivity.IntentForResult more = shadowOf(a).getNextStartedActivityForResult();
		ReadSettingActivity options = Robolectric.buildActivity(ReadSettingActivity.class, more.intent).setup().get();
		options.findViewById(R.id.reader_setting_font_complex).performClick();
		// The three-minute screen option stores 180000 ms as the system screen timeout, which the
		// check reads after resume.
		options.findViewById(R.id.reader_setting_dialog_middle_screen_protect_3_min).performClick();
		options.findViewById(R.id.reader_setting_volume_control_turn_false).performClick();
		assertEquals(1001, shadowOf(options).getResultCode());
		assertEquals(1, prefs.getInt("font_style", 0));
		assertEquals(1, prefs.getInt("volume_control_turnpage", 0));
		shadowOf(a).receiveResult(more.intent, 1001, null);
		assertFalse(simplified.sameAs(a.pageViews.getFirst().getPage().bitmap));
		run.pause().resume();
		assertEquals(180000, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

		// Opened again in scroll mode, where no page-mode page exists, the reader still keeps its place.
		run.pause().stop().destroy();
		// The position stored before reopening; scrolling five lines and pausing must store a
		// larger one.
		long place = Book.loadAll().get(0).getPosition();
		run = Robolectric.buildActivity(ReadBookActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ReadBookActivity.class).putExtra("book", Book.loadAll().get(0))).setup().visible();
		run.get().scrollView.scrollTo(0, 5 * run.get().settings.getLineHeight());
		run.pause();
		assertTrue(Book.loadAll().get(0).getPosition() > place);
	}

	/** Job 2: a paragraph longer than the byte cap of one read is cut between UTF-8 characters. */
	@Test
	public void aLongParagraphIsCutBetweenCharacters() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Download/长段.txt");
		file.getParentFile().mkdirs();
		// One paragraph of 9 characters repeated 300 times, 2700 characters with no line break;
		// each is 3 bytes in UTF-8, 8100 bytes in all.
		java.nio.file.Files.write(file.toPath(), "山城的雨下个不停，".repeat(300).getBytes("UTF-8"));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
				.setClass(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
		ReadBookActivity a = Robolectric.buildActivity(ReadBookActivity.class, view).setup().visible().get();
		int bytes = 0;
		// The position after n lines must equal the UTF-8 byte length of the first n lines; a cut
		// inside a character would make the two differ.
		for (int n = 1; n < a.curPage.items.size(); n++) {
			bytes += ((String) a.curPage.items.get(n - 1)).getBytes("UTF-8").length;
			assertEquals(bytes, a.pageFactory.getPositionAfterLines(a.curPage, n));
		}
	}

	/** Job 4: jump by progress and back; a bookmark added, listed, jumped to and deleted. */
	@Test
	public void jumpsByProgressAndBackAndUsesBookmarks() throws Exception {
		ReadBookActivity a = Robolectric.buildActivity(ReadBookActivity.class, fromShelf("山城", "GBK", 3)).setup().visible().get();
		a.findViewById(R.id.iv_jump).performClick();
		PopupWindow jump = popup();
		SeekBar bar = jump.getContentView().findViewById(R.id.seekbar_read_jump);
		// The next-chapter button is hidden for a local text book.
		assertEquals(View.GONE, jump.getContentView().findViewById(R.id.btn_jump_next_chap).getVisibility());
		// Start and stop tracking wrap the progress change as a user drag would; 5000 lands within
		// 200 of half the file length.
		a.onStartTrackingTouch(bar);
		bar.setProgress(5000);
		a.onStopTrackingTouch(bar);
		int middle = a.curPage.scrollX;
		assertTrue(Math.abs(middle - a.pageFactory.getFileLength() / 2) < 200);
		// Cancel returns to the place held before the jump, here the start of the file.
		jump.getContentView().findViewById(R.id.btn_jump_cancle).performClick();
		assertEquals(0, a.curPage.scrollX);

		a.onStartTrackingTouch(bar);
		bar.setProgress(5000);
		a.onStopTrackingTouch(bar);
		a.findViewById(R.id.iv_add_bookmark).performClick();
		popup().getContentView().findViewById(R.id.btn_add_bookmark).performClick();
		assertEquals("添加书签成功！", toast());
		Bookmark mark = Book.loadAll().get(0).getBookmarks().get(0);
		assertEquals(middle, mark.getPosition());
		// The percent is the position times 100 over the file length with one decimal, so 4321 of
		// 8642 gives 50.0.
		assertEquals(new DecimalFormat("#0.0").format(middle * 100.0 / a.pageFactory.getFileLength()), mark.getPercent());

		a.onStartTrackingTouch(bar);
		// Moving back to 0 first makes the later jump to the bookmark visible as a change.
		bar.setProgress(0);
		a.onStopTrackingTouch(bar);
		a.findViewById(R.id.iv_add_bookmark).performClick();
		popup().getContentView().findViewById(R.id.btn_mana_bookmark).performClick();
		ShadowActivity.IntentForResult list = shadowOf(a).getNextStartedActivityForResult();
		BookmarkActivity marks = Robolectric.buildActivity(BookmarkActivity.class, list.intent).setup().visible().get();
		GridView grid = marks.findViewById(R.id.gv_bookmark_list);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(mark.getPercent() + "%", ((TextView) grid.getChildAt(0).findViewById(R.id.bookmark_percent)).getText().toString());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(a).receiveResult(list.intent, shadowOf(marks).getResultCode(), shadowOf(marks).getResultIntent());
		// Picking the bookmark and returning its result brings the reader back to the bookmarked
		// place.
		assertEquals(middle, a.curPage.scrollX);

		marks = Robolectric.buildActivity(BookmarkActivity.class, list.intent).setup().visible().get();
		grid = marks.findViewById(R.id.gv_bookmark_list);
		// The first item of the long-press menu deletes the bookmark; with none left, the
		// no-bookmark view is shown.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		((GridView) popup().getContentView().findViewById(R.id.menu_grid)).performItemClick(null, 0, 0);
		assertEquals(0, Book.loadAll().get(0).getBookmarks().size());
		assertEquals(View.VISIBLE, marks.findViewById(R.id.btn_no_bookmark).getVisibility());
	}

	/** Job 7, on a UTF-16 file handed over like the browser does: long press, drag a handle, copy, share. */
	@Test
	public void selectsTextFromAFileHandedOverAndCopiesAndSharesIt() throws Exception {
		File file = book(new File(Environment.getExternalStorageDirectory(), "Download"), "灯火 夜.txt", "UTF-16LE", 2);
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
				.setClass(RuntimeEnvironment.getApplication(), ReadBookActivity.class);
		ReadBookActivity a = Robolectric.buildActivity(ReadBookActivity.class, view).setup().visible().get();
		// The title keeps the space in the file name.
		assertEquals("灯火 夜", ((TextView) a.findViewById(R.id.tv_bookname)).getText().toString());
		String line = ((String) a.curPage.items.get(1)).trim();
		// The line's full-width indent spaces are removed before checking its start.
		assertTrue(line, line.replace("　", "").startsWith("山城的雨"));

		// Half way down the second line, which holds items index 1.
		float rowY = a.settings.topBottomMargin + a.settings.getLineHeight() * 1.5f;
		// Adds the measured width of two ideographic spaces and 山 to getActualWidth and takes 2 px
		// off, so the point lies on 山.
		float charX = a.settings.getActualWidth() + a.settings.textPaint.measureText("　　山") - 2;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, charX, rowY, 0));
		// Holding the touch for one second of looper time counts as a long press, which selects
		// the character under it and shows the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, charX, rowY, 0));
		idle();
		assertEquals("山", a.selectedText);
		assertTrue(a.menuPopup.isShowing());

		// Half a line below the row plus 10 px is where the end handle is grabbed; dragging it
		// right by the width of 城的雨 grows the selection to four characters.
		float handleY = rowY + a.settings.getLineHeight() / 2f + 10;
		drag(a, charX, handleY, charX + a.settings.textPaint.measureText("城的雨"), handleY);
		assertEquals("山城的雨", a.selectedText);

		a.menuPopup.getContentView().findViewById(R.id.btn_copy).performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("山城的雨", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已添加到剪贴板", toast());
		a.menuPopup.getContentView().findViewById(R.id.btn_share).performClick();
		// Share starts a chooser whose wrapped intent carries the selection as EXTRA_TEXT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("山城的雨", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Exit hides the selection handle and clears popupShowing.
		a.menuPopup.getContentView().findViewById(R.id.btn_exit).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.iv_popup_selector).getVisibility());
		assertFalse(a.popupShowing);
	}
}

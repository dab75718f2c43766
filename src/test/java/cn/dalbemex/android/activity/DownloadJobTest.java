/*
 * Runs the browser's download flow end to end under Robolectric: a page's download request goes
 * through the confirm dialog into DownloadManager, and the downloads screen lists, pauses,
 * resumes, opens and deletes files. Each test starts with an emptied download directory, with
 * LocalServer started, and with the instance fields of DownloadManager, TabManager and AppSettings
 * nulled both before and after it. Downloads run off the main thread while their results are
 * posted to the paused main looper, so waitFor alternates real sleeps with advancing the looper
 * clock until a condition holds. The view helpers walk the decor view tree to find a list row by
 * its product name and read its state label.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.slidingmenu.ui.SlidingActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
	/**
	 * Files the local server serves; the tests compare downloaded or unpacked bytes with these
	 * originals.
	 */
	private static final File SERVED = new File("stubs/server/data/down");

	/** The app keeps its state in singletons, which a real exit kills: each test is a fresh process. */
	@After
	public void endProcess() throws Exception {
		// Each listed class must declare a static field named instance, or getDeclaredField throws
		// and the test fails; a null target is allowed because the field is static.
		for (Class<?> singleton : new Class<?>[] { DownloadManager.class, TabManager.class, AppSettings.class }) {
			Field f = singleton.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Before
	public void freshProcess() throws Exception {
		// The server is started before the reset and before any activity is built, so every
		// download in the tests below has something to fetch.
		LocalServer.start();
		endProcess();
		// mkdirs comes first because listFiles returns null for a missing directory, which would
		// make the loop throw.
		File dir = new File(Constants.downloadDir);
		dir.mkdirs();
		// Leftover files are removed because the downloads screen lists what is in this directory;
		// notes.txt in the third test has no database row and still shows up.
		for (File f : dir.listFiles()) {
			f.delete();
		}
	}

	/** Runs the main looper, letting time pass, until done holds (10 s at most). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked once before looping, so a condition that already holds costs no
		// wait.
		boolean ok = done.getAsBoolean();
		// At most 200 rounds of 50 ms real sleep, about 10 s, while each round also moves the main
		// looper 1100 ms of virtual time. Delayed main-thread messages of up to a second therefore
		// fire every round. If the condition never holds, the assertTrue below fails the test.
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	/**
	 * Depth-first search in child order, returning the first match or null. A TextView matches
	 * only when both its text equals name and its id is product_name.
	 */
	private static View rowOf(View root, String name) {
		if (root instanceof TextView && name.equals(((TextView) root).getText().toString())
				&& root.getId() == R.id.product_name) {
			// From the matching label, the search climbs parents until it reaches the first
			// ancestor that contains down_state_layout, which is the whole list row.
			View row = root;
			while (row.findViewById(R.id.down_state_layout) == null) {
				row = (View) row.getParent();
			}
			return row;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = rowOf(((ViewGroup) root).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * True when any TextView in the subtree shows exactly this text. Group headers such as the
	 * download counts are found this way.
	 */
	private static boolean shows(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the row's state label, which the tests compare with the texts for paused, downloading
	 * and open.
	 */
	private static String state(View row) {
		return ((TextView) row.findViewById(R.id.down_state_tv)).getText().toString();
	}

	@Test
	public void bookZipFromAPageDownloadDialogIsQueuedNotifiedAndUnpacked() throws Exception {
		// Building and idling the browser lets its startup work run, so TabManager.currentWebView
		// is set before its listener is used.
		Robolectric.buildActivity(SlidingActivity.class).setup().visible();
		shadowOf(Looper.getMainLooper()).idle();
		// Acts as the WebView reporting a download of 440 bytes. The dialog then offers the last
		// path segment, 2.zip, with the query string dropped.
		shadowOf(TabManager.currentWebView).getDownloadListener().onDownloadStart(
				"http://books.example/down/2.zip?from=shop", "Mozilla", "", "application/zip", 440);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("下载提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2.zip", ((EditText) dialog.findViewById(R.id.downfile_edit)).getText().toString());
		// Confirming queues the download; it is the only entry, hence index 0 below.
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("已加入下载", ShadowToast.getTextOfLatestToast());
		DownloadInfo info = DownloadManager.getDownloadingList().get(0);
		assertEquals("http://books.example/down/2.zip?from=shop", info.getUrl());

		File txt = new File(Constants.downloadDir + "2.txt");
		File zipped = new File(Constants.downloadDir + "2.zip");
		// Unpacked into the .txt, and the zip removed.
		waitFor(() -> info.getStatus() == 2 && "2.txt".equals(info.getFileName()) && !zipped.exists());
		// Runs what the finished download posted to the main thread, namely the toast and the
		// activity start checked below.
		shadowOf(Looper.getMainLooper()).idle();
		try (ZipFile zip = new ZipFile(new File(SERVED, "2.zip"))) {
			// The unpacked file must equal the 2.txt entry inside the served zip, byte for byte.
			assertArrayEquals(zip.getInputStream(zip.getEntry("2.txt")).readAllBytes(), Files.readAllBytes(txt.toPath()));
		}
		assertEquals("2.zip 下载完成", ShadowToast.getTextOfLatestToast());
		// The downloads screen is opened on the unpacked book.
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DowloadActivity.class.getName(), shown.getComponent().getClassName());
		// The notification shows the progress and opens the downloads screen.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the id R.id.downLoadIcon; it must carry a custom
		// content view and an intent for the downloads screen.
		Notification n = shadowOf(nm).getNotification(R.id.downLoadIcon);
		assertNotNull(n.contentView);
		assertEquals(DowloadActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void fileSentWithNoLengthAndSavedWithNoSuffixIsKeptAsDownloaded() throws Exception {
		// The same zip bytes are served here, but the download is renamed so that it is not
		// treated as a zip.
		byte[] zip = Files.readAllBytes(new File(SERVED, "2.zip").toPath());
		// A server that sends the file chunked, with no Content-Length.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes the JDK server use chunked encoding, so the client
			// never learns the size in advance.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		chunked.start();
		try {
			Robolectric.buildActivity(SlidingActivity.class).setup().visible();
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(TabManager.currentWebView).getDownloadListener().onDownloadStart(
					"http://127.0.0.1:" + chunked.getAddress().getPort() + "/2.zip", "Mozilla", "", "application/zip", -1);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.downfile_edit)).setText("book2");
			dialog.findViewById(R.id.btn_ok).performClick();
			DownloadInfo info = DownloadManager.getDownloadingList().get(0);
			waitFor(() -> info.getStatus() == 2);
			// Only the status is waited on, so the test pauses for real time before it reads the
			// file from disk.
			Thread.sleep(500);
			assertArrayEquals(zip, Files.readAllBytes(new File(Constants.downloadDir + "book2").toPath()));
			assertEquals("book2", info.getFileName());
			// No .txt is written: a file saved without the .zip suffix is kept as downloaded even
			// though its bytes are a zip.
			assertFalse(new File(Constants.downloadDir + "book2.txt").exists());
		} finally {
			// The server is stopped in finally, so its port is released even when an assertion
			// fails.
			chunked.stop(0);
		}
	}

	@Test
	public void downloadsScreenResumesAPausedFileWithRangeThenOpensAndDeletesFiles() throws Exception {
		Locale.setDefault(Locale.GERMANY); // a decimal comma; the host restores the locale after the test
		byte[] apk = Files.readAllBytes(new File(SERVED, "dalbemex-8.apk").toPath());
		// Downloads paused at 50 and 10 bytes, as the screen stores them, and a finished file.
		try (FileOutputStream out = new FileOutputStream(Constants.downloadDir + "dalbemex-8.apk")) {
			// The first 50 bytes of the apk stand in for a partial download that was paused.
			out.write(apk, 0, 50);
		}
		try (FileOutputStream out = new FileOutputStream(Constants.downloadDir + "2.zip")) {
			out.write(new byte[10]);
		}
		try (FileOutputStream out = new FileOutputStream(Constants.downloadDir + "notes.txt")) {
			// A finished file with no database row; the screen still lists it in the completed
			// group.
			out.write("笔记".getBytes("UTF-8"));
		}
		// This row describes a paused download: state 1 is what the screen shows as paused, with
		// 50 of apk.length bytes done.
		ContentValues row = new ContentValues();
		row.put("filename", "dalbemex-8.apk");
		row.put("downLength", 50);
		row.put("state", 1);
		row.put("filesize", apk.length);
		row.put("url", "http://update.example/down/dalbemex-8.apk");
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.insert("download", null, row);
		// The same ContentValues is reused: put overwrites filename, downLength and url, while
		// state and filesize carry over to the 2.zip row.
		row.put("filename", "2.zip");
		row.put("downLength", 10);
		row.put("url", "http://books.example/down/2.zip");
		db.insert("download", null, row);
		// The rows are written and the database is closed before the screen is built, so the
		// screen reads them on creation.
		db.close();

		DowloadActivity screen = Robolectric.buildActivity(DowloadActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// A paused download deleted: its partial file shows in neither group.
		rowOf(root, "2.zip").performLongClick();
		GridView delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_grid);
		delete.performItemClick(delete.getAdapter().getView(0, null, delete), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, rowOf(root, "2.zip"));
		View paused = rowOf(root, "dalbemex-8.apk");
		assertEquals("暂停", state(paused));
		assertEquals("打开", state(rowOf(root, "notes.txt")));
		// After the delete, one row remains in each group: the paused apk and notes.txt.
		assertTrue(shows(root, "正在下载(1)") && shows(root, "下载完成(1)"));

		View button = paused.findViewById(R.id.down_state_layout);
		// The first click starts the download; the state label switches at once and
		// DownloadManager now holds its DownloadInfo.
		button.performClick();
		assertEquals("下载中", state(paused));
		DownloadInfo info = DownloadManager.getDownloadingList().get(0);
		assertFalse(info.isStopped());
		// Paused again at once, then resumed with a Range from where it stopped.
		button.performClick();
		assertEquals("暂停", state(paused));
		assertEquals("暂停dalbemex-8.apk", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isStopped());
		// Real time passes while the download is stopped, before the third click resumes it from
		// the bytes already on disk.
		Thread.sleep(1000);
		button.performClick();
		assertEquals("下载中", state(paused));
		File file = new File(Constants.downloadDir + "dalbemex-8.apk");
		// A finished download leaves DownloadManager's list, so the wait needs both the full
		// length and an empty list.
		waitFor(() -> file.length() == apk.length && DownloadManager.getDownloadingList().isEmpty());
		// A resume from 50 bytes must give the same whole file, with no bytes doubled or lost.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		shadowOf(Looper.getMainLooper()).idle();
		View done = rowOf(root, "dalbemex-8.apk");
		assertEquals("打开", state(done));
		// The finished apk moved groups: zero downloading and two completed.
		assertTrue(shows(root, "正在下载(0)") && shows(root, "下载完成(2)"));

		// Clicking a finished row opens the file with ACTION_VIEW, and the URI path is the file's
		// absolute path.
		done.findViewById(R.id.down_state_layout).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(file.getAbsolutePath(), open.getData().getPath());

		rowOf(root, "notes.txt").performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = menu.getContentView().findViewById(R.id.menu_grid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("notes.txt 删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Constants.downloadDir + "notes.txt").exists());
		// The delete removes the file at once; the row disappears only after the main looper has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, rowOf(root, "notes.txt"));
	}
}

/*
 * Follows the online shop from the bookshelf. The search area opens WebSearchActivity, and the
 * book button opens BookShopActivity, whose ViewPager holds one WebView per page. The test fetches
 * the shop page's HTML from the local server, pulls out its sk:downtxt links and passes each one
 * to the WebView's client. The link ending in #none) only gives a toast; the other downloads a zip
 * and a cover, which end up as a GBK text file and a jpg. That text file is imported through the
 * folder list, and the shelf cell must show the saved cover. The test ends with link and
 * download-name edge cases, an interrupted cover download and a recreated shop.
 */
package com.bellaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.bellaria.model.FolderItem;
import com.bellaria.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookShopActivityTest extends ReaderTestBase {

	/**
	 * Job 8: the shop and the search screen open their pages; a sk:downtxt link of the shop page
	 * downloads the book's zip and cover from the local server, and the book reaches the shelf.
	 */
	@Test
	public void shopPagesOpenAndADownloadedBookReachesTheShelfWithItsCover() throws Exception {
		server.LocalServer.start();
		ActivityController<BookShelfActivity> shelfRun = Robolectric.buildActivity(BookShelfActivity.class).setup().visible();
		BookShelfActivity shelf = shelfRun.get();
		shelf.findViewById(R.id.seach_area).performClick();
		WebSearchActivity search = Robolectric.buildActivity(WebSearchActivity.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		assertEquals("http://books.example/novel/search",
				shadowOf((WebView) search.findViewById(R.id.searchbook)).getLastLoadedUrl());

		shelf.findViewById(R.id.book).performClick();
		BookShopActivity shop = Robolectric.buildActivity(BookShopActivity.class,
				shadowOf(shelf).getNextStartedActivity()).setup().visible().get();
		ViewPager pager = shop.findViewById(R.id.vPager);
		// The cla tab moves the pager to item 2; the loaded URLs are then read from every page
		// child, so both the index and category pages must have loaded.
		shop.findViewById(R.id.cla).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		ArrayList<String> urls = new ArrayList<String>();
		// Pager children need not follow item order, so the URLs are checked with contains rather
		// than by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			urls.add(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.loadWeb)).getLastLoadedUrl());
		}
		assertTrue(urls.toString(), urls.contains("http://novels.example/novel/index/banner/none"));
		assertTrue(urls.toString(), urls.contains("http://novels.example/novel/cates/banner/none"));

		// The page the shop's WebView shows, and the links a tap on a book sends to its client.
		WebView page = pager.getChildAt(0).findViewById(R.id.loadWeb);
		String html;
		// The HTML is fetched from the URL the first page's WebView was given, which the local
		// server answers.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		ArrayList<String> links = new ArrayList<String>();
		// Captures each href value that starts with sk:downtxt(; Html.fromHtml turns HTML entities
		// in the attribute back into plain characters.
		Matcher m = Pattern.compile("href=\"(sk:downtxt\\([^\"]*)\"").matcher(html);
		while (m.find()) {
			links.add(Html.fromHtml(m.group(1)).toString());
		}
		assertEquals(2, links.size());
		for (String link : links) {
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
			// A link ending in #none) has no download resource and only toasts; the other adds
			// 海上灯火 to the downloads.
			assertEquals(link.endsWith("#none)") ? "暂未有提供下载资源" : "海上灯火已加入下载", toast());
		}
		File txt = new File(Constants.downloadDir, "海上灯火.txt");
		File cover = new File(Environment.getExternalStorageDirectory(), "Dalbemex/book/Cover/海上灯火.jpg");
		// The download is done when the text file exists, the cover is not empty and the zip has
		// been removed.
		await(() -> txt.exists() && cover.length() > 0 && !new File(Constants.downloadDir, "海上灯火.zip").exists());
		assertTrue(cover.length() > 0);
		assertTrue(new String(java.nio.file.Files.readAllBytes(txt.toPath()), "GBK").contains("海上灯火"));
		// The link without a resource left no zip for its book.
		assertFalse(new File(Constants.downloadDir, "山城旧事.zip").exists());

		GridView grid = shelf.findViewById(R.id.gv_books_list);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		FolderListActivity folder = Robolectric.buildActivity(FolderListActivity.class,
				shadowOf(shelf).getNextStartedActivity()).setup().get();
		ListView rows = folder.findViewById(R.id.lv_fold_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (((FolderItem) rows.getAdapter().getItem(i)).getFile().equals(txt)) {
				rows.performItemClick(null, i, i);
			}
		}
		shelfRun.pause().resume();
		idle();
		assertEquals("海上灯火", ((TextView) grid.getChildAt(1).findViewById(R.id.text_gridview)).getText().toString());
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) grid.getChildAt(1).findViewById(R.id.cover_gridview)).getDrawable();
		// The shelf's cover bitmap has the width of the decoded cover file, which shows the
		// downloaded cover is the one displayed.
		assertEquals(android.graphics.BitmapFactory.decodeFile(cover.getPath()).getWidth(), shown.getBitmap().getWidth());

		// A link with too few arguments and a download whose query holds a slash.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sk:downtxt(海上灯火#none)"));
		assertEquals("暂未有提供下载资源", toast());
		// The query holds a slash, yet the dialog's file name field shows 2.zip, the last path
		// segment before the query.
		shadowOf(page).getDownloadListener().onDownloadStart("http://books.example/down/2.zip?from=a/b", "", "", "application/zip", 10);
		assertEquals("2.zip", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.downfile_edit)).getText().toString());

		// A cover download cut short leaves no file behind, so a later visit fetches it again.
		File cut = new File(cover.getParentFile(), "断.jpg");
		// Port 0 picks a free port and a backlog of 1 is enough for the single connection, bound
		// only to loopback.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Utils.downloadCover("http://127.0.0.1:" + server.getLocalPort() + "/c.jpg", "断");
			Socket s = server.accept();
			// The header promises 5000 bytes but only 10 are sent; once that partial write reaches
			// the file, SO_LINGER 0 makes close reset the connection, so the transfer ends short.
			s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 5000\r\n\r\n0123456789".getBytes());
			s.getOutputStream().flush();
			await(() -> cut.length() > 0);
			s.setSoLinger(true, 0);
			s.close();
		}
		// After the reset the partial cover file is removed.
		await(() -> !cut.exists());
		assertFalse(cut.exists());

		// The system recreates the shop, and its pages, after a configuration change.
		ViewPager again = Robolectric.buildActivity(BookShopActivity.class).setup().recreate().get().findViewById(R.id.vPager);
		assertEquals("http://novels.example/novel/index/banner/none",
				shadowOf((WebView) again.getChildAt(0).findViewById(R.id.loadWeb)).getLastLoadedUrl());
	}
}

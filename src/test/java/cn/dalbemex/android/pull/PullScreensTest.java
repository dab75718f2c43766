/*
 * Exercises the promotion screens under Robolectric: WebViewActivity, opened with a page URL while
 * a promotion notification is posted, and DescripActivity, which shows an icon and screenshots
 * already saved on disk. The first test drives the WebView's clients and listener by hand and
 * covers three flows. A finished load injects a javascript call, an sk:cancel link closes the
 * screen and clears notification 1001, and a download writes the apk served by LocalServer. An
 * sk:ok link then loads the apk URL and closes the screen one second later. The second test writes
 * PNGs with saved, then checks they are shown and removed.
 */
package cn.dalbemex.android.pull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PullScreensTest {

	/**
	 * start() passes PAGE as the intent data, and the test checks it is the URL the WebView loads
	 * first.
	 */
	private static final String PAGE = "http://m.homepage.example/front.html";
	private static final String APK = "http://m.homepage.example/down/dalbemex-8.apk";

	@Test
	public void pageLinksCloseLoadAndDownload() throws Exception {
		// LocalServer supplies the apk whose bytes are compared below with
		// stubs/server/data/down/dalbemex-8.apk, so it must be running before the download starts.
		LocalServer.start();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The promotion's notification that opens this page.
		nm.notify(1001, new Notification());
		WebViewActivity cancel = start();
		WebView web = cancel.findViewById(R.id.pull_webview);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("local_obj"));
		// Reporting 100 percent progress is what leads to the injected javascript showSource call
		// checked next; idling the main looper runs any work it posted.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
		// A true return means the sk: link is handled by the activity and not loaded by the
		// WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sk:cancel"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancel.isFinishing());
		// The cancel path also removes the notification posted under id 1001.
		assertNull(shadowOf(nm).getNotification(1001));

		nm.notify(1001, new Notification());
		WebViewActivity ok = start();
		web = ok.findViewById(R.id.pull_webview);
		File apk = new File(Constants.saveApkDir + "dalbemex-8.apk");
		// Deleting any leftover file first makes the length loop below wait for a fresh write
		// instead of passing at once.
		apk.delete();
		// The arguments are the URL, an empty user agent, a null content disposition, the apk mime
		// type and a content length of 124.
		shadowOf(web).getDownloadListener().onDownloadStart(APK, "", null,
				"application/vnd.android.package-archive", 124);
		assertNull(shadowOf(nm).getNotification(1001));
		byte[] served = Files.readAllBytes(new File("stubs/server/data/down/dalbemex-8.apk").toPath());
		// Polls at most 100 times with 50 ms sleeps, about five seconds, until the file reaches
		// the served length; the byte comparison then checks the content.
		for (int i = 0; i < 100 && apk.length() < served.length; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

		// An sk:ok link carries the apk URL after the comma, and the screen loads that URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sk:ok," + APK);
		assertEquals(APK, shadowOf(web).getLastLoadedUrl());
		assertFalse(ok.isFinishing());
		// The screen closes on a delay: it is not finishing right after the link, only after the
		// clock moves one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ok.isFinishing());
	}

	@Test
	public void descriptionShowsIconAndImages() throws Exception {
		String icon = "http://m.homepage.example/icon/app.png";
		String[] shots = { "http://m.homepage.example/shot/1.png", "http://m.homepage.example/shot/2.png" };
		// The icon is 72 px and the shots 200 px, so the bitmap widths read back show which saved
		// file each view got.
		File iconFile = saved(icon, 72);
		File shot1 = saved(shots[0], 200);
		saved(shots[1], 200);
		DescripActivity descrip = Robolectric.buildActivity(DescripActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DescripActivity.class)
						.putExtra("pull_icon_url", icon).putExtra("pull_image_url", shots)).setup().get();
		LinearLayout images = descrip.findViewById(R.id.pull_images);
		// Waits, with the same five-second bound, until both screenshots have been added as
		// children of the images row.
		for (int i = 0; i < 100 && images.getChildCount() < 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(72, ((BitmapDrawable) ((ImageView) descrip.findViewById(R.id.pull_icon)).getDrawable()).getBitmap().getWidth());
		assertEquals(2, images.getChildCount());
		assertEquals(200, ((BitmapDrawable) ((ImageView) images.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		// Both saved files are gone after being shown.
		assertFalse(iconFile.exists());
		assertFalse(shot1.exists());

		// The icon is written again because the first screen deleted it.
		saved(icon, 72);
		DescripActivity bare = Robolectric.buildActivity(DescripActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DescripActivity.class)
						.putExtra("pull_icon_url", icon).putExtra("pull_image_url", new String[0])).setup().get();
		// With an empty image array the images row is expected to become GONE; the loop waits
		// while it is still VISIBLE.
		for (int i = 0; i < 100 && bare.findViewById(R.id.pull_images).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, bare.findViewById(R.id.pull_images).getVisibility());
	}

	/**
	 * Builds WebViewActivity with PAGE as data plus name and brief extras, and runs it through
	 * setup so it is created, started and resumed.
	 */
	private static WebViewActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.setData(Uri.parse(PAGE));
		intent.putExtra("pull_name", "鱼眼阅读");
		intent.putExtra("pull_brief", "随时随地看书");
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	/** An image the promotion has already downloaded for url. */
	private static File saved(String url, int size) throws Exception {
		// The file name is the URL-encoded URL under Constants.tempDir, so each URL maps to one
		// file and its slashes and colon cannot form subfolders.
		File file = new File(Constants.tempDir + URLEncoder.encode(url));
		file.getParentFile().mkdirs();
		// A square bitmap of the given size, filled with one opaque color, so its width identifies
		// which file was displayed.
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

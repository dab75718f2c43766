/*
 * Robolectric tests for the about screen's update check and package download, and for the feedback
 * form, with LocalServer started before each test. The update test presses the check button twice.
 * The first press waits for the offer text; the second waits for the installer intent and compares
 * the saved file byte for byte. It then feeds a newest-version reply straight into onResult. A
 * second test serves the package chunked from a local HttpServer through DownloadTask. The
 * feedback test checks that empty content is refused, then finds the submitted entry on the
 * server.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dalbemex.android.activity.api.DownloadTask;
import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
	@Before
	public void server() {
		LocalServer.start();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Button check = about.findViewById(R.id.about_check_new);
		check.performClick();
		// The checking indicator must be visible right after the click, before any reply has
		// arrived.
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_new_checking).getVisibility());
		DownloadJobTest.waitFor(() -> "发现新版本，是否下载更新？".equals(text(about, R.id.about_check_result)));
		assertEquals("下载新版本", check.getText().toString());
		assertEquals(View.VISIBLE, check.getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.about_new_checking).getVisibility());

		// The second press downloads the package and hands it to the installer.
		check.performClick();
		assertEquals("正在下载...", text(about, R.id.about_check_result));
		// A one-element array lets the lambda keep the intent it polls for, because captured
		// locals must be effectively final.
		Intent[] install = new Intent[1];
		DownloadJobTest.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(Constants.downloadDir + "dalbemex-8.apk");
		assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
		// The downloaded file must equal the server's stub package byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/down/dalbemex-8.apk").toPath()),
				Files.readAllBytes(apk.toPath()));

		// The server's answer to an app that already has the newest version.
		AboutActivity newest = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String answer;
		// Fetches the server's reply for app version 8 and passes it to onResult directly, without
		// pressing the button.
		try (InputStream in = new URL("http://update.example/index.php?r=android/update&appver=8").openStream()) {
			answer = new String(in.readAllBytes(), "UTF-8");
		}
		newest.onResult(200, answer, 0);
		// Runs anything onResult posted to the main looper before the result text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经最新版本！", text(newest, R.id.about_check_result));
		assertEquals(View.GONE, newest.findViewById(R.id.about_new_checking).getVisibility());
	}

	@Test
	public void packageSentWithNoLengthIsStillOfferedForInstall() throws Exception {
		byte[] apk = Files.readAllBytes(new File("stubs/server/data/down/dalbemex-8.apk").toPath());
		// A server that sends the package chunked, with no Content-Length.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", exchange -> {
			// A response length of 0 makes the JDK server use chunked transfer encoding, so the
			// client gets no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		chunked.start();
		try {
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			File saved = new File(Constants.downloadDir + "chunked.apk");
			DownloadTask task = new DownloadTask(about, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/a.apk",
					saved.getPath());
			task.setSilent(true);
			task.start();
			Intent[] install = new Intent[1];
			DownloadJobTest.waitFor(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
			assertEquals(saved.getAbsolutePath(), install[0].getData().getPath());
			assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		} finally {
			// Stops the server even when an assertion above fails.
			chunked.stop(0);
		}
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndSentToTheServerOtherwise() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feeback_contact)).setText("qq 10001");
		feedback.findViewById(R.id.feeback_submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The empty submit leaves the form open; the filled submit below must finish it.
		assertFalse(feedback.isFinishing());

		// nanoTime makes the content unique, so an entry from an earlier run cannot match.
		String content = "夜间模式下图片太亮 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.feeback_content)).setText(content);
		feedback.findViewById(R.id.feeback_submit).performClick();
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The polling loop scans every feedback entry on the server and keeps the last one whose
		// content matches.
		Map<String, String>[] got = new Map[1];
		DownloadJobTest.waitFor(() -> {
			for (Map<String, String> f : LocalServer.feedback()) {
				if (content.equals(f.get("content"))) {
					got[0] = f;
				}
			}
			return got[0] != null;
		});
		assertEquals("qq 10001", got[0].get("contact"));
	}
}

/*
 * Runs a local HttpServer on a free port, where /start answers 302 to /end and /end returns a
 * UTF-8 body. It then starts an HttpTask on /start and waits on a latch for the task's callback.
 * The test expects the task to follow the redirect and pass code 200, the decoded body and its tag
 * 7 to the callback. It also expects the starting URL to be sent in a Referrer header to the
 * redirect target.
 */
package cn.dalbemex.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	@Test
	public void followsRedirectAndHandsFinalBodyToCallback() throws Exception {
		// Port 0 lets the system pick a free port, which later lines read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String[] seen = new String[1];
		server.createContext("/start", ex -> {
			ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/end");
			// A length of -1 sends the headers with no body.
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		server.createContext("/end", ex -> {
			seen[0] = ex.getRequestHeaders().getFirst("Referrer");
			byte[] body = "最终内容".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			final CountDownLatch done = new CountDownLatch(1);
			// Arrays let the lambda, which runs on the task's thread, hand values back. The
			// latch's countDown before await returns makes those writes visible to the test
			// thread.
			final Object[] result = new Object[3];
			String start = "http://127.0.0.1:" + server.getAddress().getPort() + "/start";
			new HttpTask(start, (code, content, tag) -> {
				result[0] = code;
				result[1] = content;
				result[2] = tag;
				done.countDown();
			}, 7).start();
			assertTrue(done.await(10, TimeUnit.SECONDS));
			assertEquals(200, result[0]);
			assertEquals("最终内容", result[1]);
			assertEquals(7, result[2]);
			assertEquals(start, seen[0]);
		} finally {
			// Stopping in finally frees the port even when an assertion or the wait fails.
			server.stop(0);
		}
	}
}

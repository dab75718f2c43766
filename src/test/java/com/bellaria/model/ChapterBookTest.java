/*
 * Drives ChapterBook against a local HttpServer that serves a two-page JSON chapter list for book
 * 7 and a plain text for each chapter, with AppConfig.chapterListUrl pointed at it and restored
 * afterwards. The loader answers through a main-looper Handler, and await idles the looper until a
 * message lands. The test checks that a free chapter is saved to a file, that the priced chapter
 * answers with what 1, and that moving across the page boundary and back works.
 */
package com.bellaria.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellaria.util.AppConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterBookTest {

	/** Chapters 1..25 of book 7, id = 100 + number, 20 a page; chapter 2 costs 5 coins. */
	private static HttpServer server() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/chapter/list/7/page/", ex -> {
			// A path like "/chapter/list/7/page/2" splits into "", chapter, list, 7, page, 2, so
			// index 5 is the page number.
			int page = Integer.parseInt(ex.getRequestURI().getPath().split("/")[5]);
			JSONObject json = new JSONObject();
			JSONArray rows = new JSONArray();
			try {
				// Page 1 lists chapters 1 to 20 and page 2 lists 21 to min(40, 25) = 25; ids run
				// from 101 to 125.
				for (int n = (page - 1) * 20 + 1; n <= Math.min(page * 20, 25); n++) {
					rows.put(new JSONObject().put("id", 100 + n).put("title", "第" + n + "章").put("num", n)
							.put("url", base + "/text/" + n).put("charge", n == 2 ? 5 : 0));
				}
				json.put("ret", 0).put("bookid", 7).put("booktitle", "书").put("pagecount", 2).put("cover", "").put("rows", rows);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = json.toString().getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/text/", ex -> {
			// substring(6) drops "/text/", so "/text/3" answers 正文3.
			byte[] body = ("正文" + ex.getRequestURI().getPath().substring(6)).getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		AppConfig.chapterListUrl = base + "/chapter/list/";
		return server;
	}

	/**
	 * Sleeps 20 ms and idles up to 500 times, about 10 seconds, and returns null if nothing came;
	 * clearing the slot makes the next call wait for a fresh message.
	 */
	private static Message await(Message[] box) throws Exception {
		for (int i = 0; i < 500 && box[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Message m = box[0];
		box[0] = null;
		return m;
	}

	@Test
	public void loadsFreeChaptersAcrossPagesAndStopsAtAPricedOne() throws Exception {
		String listUrl = AppConfig.chapterListUrl;
		HttpServer server = server();
		try {
			final Message[] box = new Message[1];
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Copies the message because the looper recycles the original once
					// handleMessage returns.
					box[0] = Message.obtain(msg);
				}
			};
			ChapterBook loader = new ChapterBook();
			loader.setBookId(7);
			loader.loadChapter(handler, 0, 0);
			Message m = await(box);
			assertEquals(0, m.what);
			assertEquals("正文1", new String(Files.readAllBytes(new File((String) m.obj).toPath()), "UTF-8"));
			assertEquals("第1章", loader.getChapterName());

			loader.loadNext(handler);
			// Chapter 2 has a charge of 5, so the loader stops there with what 1.
			assertEquals(1, await(box).what);

			// 120 is the id of chapter 20, the last on page 1, so loadNext has to fetch page 2 for
			// chapter 21 and loadPrevious must land back on 120.
			loader.loadChapter(handler, 120, 0);
			assertEquals(0, await(box).what);
			loader.loadNext(handler);
			m = await(box);
			assertEquals(0, m.what);
			assertEquals("第21章", loader.getChapterName());
			loader.loadPrevious(handler);
			assertEquals(0, await(box).what);
			assertEquals(120, loader.getChapterIndex());
		} finally {
			AppConfig.chapterListUrl = listUrl;
			server.stop(0);
		}
	}
}

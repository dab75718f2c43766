package com.bellaria.model;

import android.os.Environment;
import android.os.Handler;

import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Logger;

import com.bellaria.net.ChapterListRequest;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chapter of a book on the server (a row of the chapter list: id, number, text URL, price),
 * and the loader that reads such a book a chapter at a time. A load runs on a worker thread,
 * writes the chapter's text to a file and posts what=0 with the file's path, or what=1 when the
 * chapter can't be had (not found, not paid for, or the server fails).
 */
public class ChapterBook extends BookLoader {

	private static final long serialVersionUID = 1L;
	/** Rows per page of the server's chapter list. */
	private static final int PAGE_SIZE = 20;

	long num;
	String url;
	int charge;
	int wordCount;
	int bookIndex;
	int direction;
	int chapterIndex;
	long chapterOffset;
	transient boolean loading;
	private transient int pageCount;

	public void setNum(long num) {
		this.num = num;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCharge() {
		return charge;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	/** 0 free, -1 subscribed, otherwise the price in coins. */
	public int getPrice() {
		return charge;
	}

	public boolean isPurchased() {
		return charge == -1;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setBookIndex(int bookIndex) {
		this.bookIndex = bookIndex;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 0 the previous chapter, shown from its end; 1 the previous chapter from its start; 2 the
	 * next chapter.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	/** The id of the chapter to read, 0 for the first one. */
	public int getChapterIndex() {
		return chapterIndex;
	}

	public long getChapterOffset() {
		return chapterOffset;
	}

	/**
	 * Loads the chapter with the id index (the first chapter for 0).
	 */
	public void loadChapter(Handler handler, int index, long offset) {
		chapterOffset = offset;
		start(handler, index, 0);
	}

	@Override
	public void loadNext(Handler handler) {
		start(handler, 0, num + 1);
	}

	@Override
	public void loadPrevious(Handler handler) {
		if (num <= 1) {
			handler.sendEmptyMessage(1);
			return;
		}
		start(handler, 0, num - 1);
	}

	private void start(Handler handler, long wantedId, long wantedNum) {
		loading = true;
		new ChapterLoadThread(this, handler, wantedId, wantedNum).start();
	}

	/**
	 * Runs on the worker thread: finds the chapter (by id, else by number, else the first), and
	 * when it is free or paid for fetches its text into the chapter cache, then becomes that
	 * chapter.
	 */
	void fetch(Handler handler, long wantedId, long wantedNum) {
		ChapterBook row = url != null && wantedId > 0 && wantedId == id ? this : findRow(wantedId, wantedNum);
		String path = null;
		if (row != null && (row.charge == 0 || row.isPurchased())) {
			ChapterResponse text = new ChapterResponse();
			new HttpTask(row.url, text).run();
			if (text.code == 200 && text.body != null) {
				File file = new File(Environment.getExternalStorageDirectory(), "Dalbemex/book/chapter/" + bookId + "/"
						+ row.id + ".txt");
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(text.body.getBytes("UTF-8"));
					out.close();
					path = file.getPath();
					id = row.id;
					num = row.num;
					url = row.url;
					title = row.title;
					charge = row.charge;
					chapterIndex = (int) row.id;
					wordCount = text.body.length();
				} catch (Exception e) {
					Logger.info("ChapterBook", "章节缓存失败 " + e);
				}
			}
		}
		loading = false;
		if (path != null) {
			handler.obtainMessage(0, path).sendToTarget();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Looks first in the list page where the number should be, then in every page.
	 */
	private ChapterBook findRow(long wantedId, long wantedNum) {
		pageCount = 0;
		int page = wantedNum > 0 ? (int) ((wantedNum - 1) / PAGE_SIZE) + 1 : 1;
		ChapterBook row = findInPage(page, wantedId, wantedNum);
		for (int p = 1; row == null && p <= pageCount; p++) {
			if (p != page) {
				row = findInPage(p, wantedId, wantedNum);
			}
		}
		return row;
	}

	private ChapterBook findInPage(int page, long wantedId, long wantedNum) {
		UserAccount account = UserAccount.getInstance();
		String path = bookId + "/page/" + page + "/uid/" + account.getUid() + "/ukey/" + account.getUkey()
				+ "/packtype/6/ver/12";
		ChapterResponse list = new ChapterResponse();
		new ChapterListRequest(path, list).run();
		if (list.code != 200) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(list.body);
			if (json.getInt("ret") != 0) {
				return null;
			}
			pageCount = json.getInt("pagecount");
			JSONArray rows = json.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject r = rows.getJSONObject(i);
				long rowId = r.getInt("id");
				long rowNum = r.getInt("num");
				if (wantedId > 0 ? rowId == wantedId : (wantedNum <= 0 || rowNum == wantedNum)) {
					ChapterBook row = new ChapterBook();
					row.id = rowId;
					row.num = rowNum;
					row.title = r.getString("title");
					row.url = r.getString("url");
					row.charge = r.getInt("charge");
					return row;
				}
			}
		} catch (JSONException e) {
			Logger.info("ChapterBook", "章节列表无法解析 " + e);
		}
		return null;
	}
}

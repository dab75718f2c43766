package com.bellaria.net;

import cn.dalbemex.android.http.HttpTask;

import com.bellaria.util.AppConfig;

/**
 * Asks the server for a page of a book's chapter list: path is appended to
 * AppConfig.chapterListUrl, e.g. "5/page/2/uid/…/ukey/…/packtype/6/ver/12".
 */
public class ChapterListRequest extends HttpTask {

	public ChapterListRequest(String path, ResponseListener listener) {
		super(AppConfig.chapterListUrl + path, new ResponseCallback(listener));
	}
}

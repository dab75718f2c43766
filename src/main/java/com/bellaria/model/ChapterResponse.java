package com.bellaria.model;

import cn.dalbemex.android.http.HttpCallback;

import com.bellaria.net.ResponseListener;

/**
 * Keeps the answer of a request that ChapterBook runs on its own worker thread.
 */
class ChapterResponse implements ResponseListener, HttpCallback {
	int code;
	String body;

	@Override
	public void onResponse(int responseCode, String response, int tag) {
		code = responseCode;
		body = response;
	}

	@Override
	public void onResult(int responseCode, String content, int tag) {
		code = responseCode;
		body = content;
	}
}

package com.bellaria.net;

/**
 * Receives the answer of a ChapterListRequest, on the request's worker thread.
 */
public interface ResponseListener {
	void onResponse(int responseCode, String response, int tag);
}

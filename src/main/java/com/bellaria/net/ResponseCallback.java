/*
 * Adapts an HttpCallback to a ResponseListener: each onResult is passed unchanged, code, content
 * and tag alike, to the listener's onResponse.
 */
package com.bellaria.net;

import cn.dalbemex.android.http.HttpCallback;

class ResponseCallback implements HttpCallback {
	final ResponseListener listener;

	ResponseCallback(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(int responseCode, String content, int tag) {
		listener.onResponse(responseCode, content, tag);
	}
}

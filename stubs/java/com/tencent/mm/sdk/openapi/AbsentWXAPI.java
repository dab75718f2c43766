// Part of the WeChat SDK stand-in: the API when WeChat is not installed. registerApp answers false;
// sendReq logs the request and answers false.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

class AbsentWXAPI implements IWXAPI {
	final String appId;

	AbsentWXAPI(String appId) {
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		Log.i("WXAPI", "registerApp " + appId + ": WeChat is not installed");
		return false;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		WXMediaMessage message = req.message;
		String url = message != null && message.mediaObject instanceof WXWebpageObject
				? ((WXWebpageObject) message.mediaObject).webpageUrl : null;
		Log.i("WXAPI", "sendReq app=" + appId + " transaction=" + req.transaction
				+ " scene=" + req.scene
				+ (message == null ? "" : " title=" + message.title
						+ " description=" + message.description + " url=" + url
						+ " thumb=" + (message.thumbData == null ? 0 : message.thumbData.length)
						+ " bytes")
				+ ": WeChat is not installed");
		return false;
	}
}

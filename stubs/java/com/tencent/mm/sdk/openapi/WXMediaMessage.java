// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage: a shared item with
// title, description and thumbnail around a media object (e.g. a WXWebpageObject).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	final Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}

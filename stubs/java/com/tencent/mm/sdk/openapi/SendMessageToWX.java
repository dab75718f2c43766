// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX (its Req: a message
// to send to a chat (scene 0) or to Moments (scene 1)).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

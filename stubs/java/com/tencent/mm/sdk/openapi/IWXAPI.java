// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI. WeChat (the host program the
// SDK talks to) is not here; see WXAPIFactory for what the stand-in does.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}

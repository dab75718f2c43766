/*
 * Shares a web page to WeChat. getWxShare keeps a single WxShare and creates and registers the
 * IWXAPI once. sendWebPage sends a webpage message with the given url, title and description, plus
 * a thumbnail drawn from TabManager's current WebView. Context and API are static, so the API is
 * built with the context of the first getWxShare call.
 */
package cn.dalbemex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

import cn.dalbemex.android.activity.api.TabManager;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class WxShare {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static IWXAPI api = null;

	private static Context context = null;

	static WxShare wxShare = null;

	public WxShare(Context c) {
		this.context = c;
	}

	// 创建微信客户端对象
	public static void creatWx() {
		// Reads the static context, which getWxShare sets by constructing the instance before
		// calling this.
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	// 创建一个用于获取WxShare类型的实例的方法
	public static WxShare getWxShare(Context c) {
		if (WxShare.wxShare == null) {
			WxShare.wxShare = new WxShare(c);
		}
		if (api == null) {
			WxShare.creatWx();
		}
		return wxShare;
	}

	// 发送网页给朋友或朋友圈
	// flag=true表示朋友圈，flag=false表示朋友
	public void sendWebPage(boolean flag, String url, String title,
			String accountName) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage mediaMessage = new WXMediaMessage(
				webpageObject);
		mediaMessage.title = title;
		mediaMessage.description = accountName;

		TabManager.getInstance();
		Picture picture = TabManager.currentWebView.capturePicture();
		// The page picture is drawn at full scale from its top-left, so the thumbnail shows only
		// that 120x180 corner.
		Bitmap thumbBitmap = Bitmap.createBitmap(120, 180, Bitmap.Config.RGB_565);

		picture.draw(new Canvas(thumbBitmap));
		mediaMessage.thumbData = bmpToByteArray(thumbBitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		req.scene = flag ? 1 : 0;
		api.sendReq(req);
		if (thumbBitmap.isRecycled())
			thumbBitmap.recycle();
	}

	/*
	 * 功能描述：把bitmap转换成Byte数组
	 * 
	 * 
	 * Bitmap类用于描述位图信息，它可以通过元数据定义的方式来加载图形信息，也可以通过直接在内存中开辟一段来定义位图信息。
	 * 既可以加载到Canvas或者OpenGl，也可以通过Bitmap压缩的方式保存为特定格式的图片。Bitmap位图信息通常在内存中划分，
	 * 使用完毕之后要及时调用recycle()方法释放。
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 10 is ignored. Recycling comes after compressing,
		// so the bytes are already taken.
		bmp.compress(Bitmap.CompressFormat.PNG, 10, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();// toByteArray(),将二进制流转换为byte数组
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 功能描述：生成请求的唯一标识（类型加当前时间）
	 * 
	 */
	private String buildTransaction(final String type) {
		// Appends the current millisecond count to type, so two calls in the same millisecond give
		// the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}

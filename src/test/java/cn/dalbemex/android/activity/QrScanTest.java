/*
 * Runs the QR scanner against a generated image. ZXing draws a QR code into a PNG, the
 * camera.image system property points the camera at it, and the test waits until CaptureActivity
 * starts its next screen. Native graphics mode gives real Bitmap pixels and PNG encoding. URL
 * codes go back to the browser; vCard, SMS, phone and plain-text codes go to ScanContentActivity,
 * whose rows under scan_line copy values or start actions. TabManager and AppSettings are reset
 * before each test, and the property is cleared after it.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.TabManager;
import cn.yuyan.android.activity.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.slidingmenu.ui.SlidingActivity;

import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

	/** A fresh process: the app keeps its settings and tabs in statics, which a real exit kills. */
	@Before
	public void freshProcess() throws Exception {
		for (Class<?> singleton : new Class<?>[] { TabManager.class, AppSettings.class }) {
			Field f = singleton.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void noCamera() {
		// Clearing the property keeps a later test from seeing an image left by this one.
		System.clearProperty("camera.image");
	}

	@Test
	public void browserScanButtonUrlCodeOpensInBrowser() throws Exception {
		ActivityController<SlidingActivity> browser = Robolectric.buildActivity(SlidingActivity.class).setup();
		// Two seconds of virtual time let the browser finish starting before its scan button is
		// used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		browser.get().findViewById(R.id.top_refresh).performClick();
		// The button's started intent must target CaptureActivity, which scan asserts, and the
		// decoded URL comes back as an ACTION_VIEW intent.
		Intent view = scan(shadowOf(browser.get()).getNextStartedActivity(), "http://m.homepage.example/news/1.html");
		assertEquals(SlidingActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.homepage.example/news/1.html", view.getDataString());

		// SlidingActivity is singleTask: the running one gets the intent.
		browser.newIntent(view);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://m.homepage.example/news/1.html", TabManager.currentWebView.webUrl);
	}

	@Test
	public void otherCodesShownWithTheirActions() throws Exception {
		// Row indices follow the screen's layout: 0 is the name, 3 the mobile number, 5 the
		// company and 8 the note.
		ScanContentActivity card = show(scan("BEGIN:VCARD\nVERSION:3.0\nN:李雷\nEMAIL:lilei@mail.example\n"
				+ "TEL:01012345678\nTEL;CELL:13800138000\nADR:北京海淀\nORG:鱼眼\nTITLE:工程师\n"
				+ "URL:http://lilei.example\nNOTE:同学\nEND:VCARD"));
		assertEquals("姓名:李雷", row(card, 0).getText().toString());
		assertEquals("移动电话:13800138000", row(card, 3).getText().toString());
		assertEquals("公司名称:鱼眼", row(card, 5).getText().toString());
		assertEquals("备注:同学", row(card, 8).getText().toString());
		// Each row copies its value.
		for (int i = 0; i <= 8; i++) {
			String shown = row(card, i).getText().toString();
			row(card, i).performClick();
			// Clicking a row copies the value after the first colon. For example, the row with
			// label, colon and 13800138000 copies only 13800138000.
			assertEquals(shown.substring(shown.indexOf(':') + 1), clip());
		}
		assertEquals("内容已复制,长按输入框可粘贴", ShadowToast.getTextOfLatestToast());

		// Only the first colon after SMSTO: ends the number; later colons stay in the message
		// body.
		ScanContentActivity sms = show(scan("SMSTO:10086:查询话费:余额"));
		assertEquals("短信号码：10086", row(sms, 0).getText().toString());
		assertEquals("短信内容：查询话费:余额", row(sms, 1).getText().toString());
		row(sms, 2).performClick();
		Intent send = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("smsto:10086", send.getDataString());
		assertEquals("查询话费:余额", send.getStringExtra("sms_body"));

		ScanContentActivity tel = show(scan("TEL:13800138000"));
		row(tel, 0).performClick();
		assertEquals("13800138000", clip());
		assertEquals("拨打电话", row(tel, 1).getText().toString());
		row(tel, 1).performClick();
		Intent dial = shadowOf(tel).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());

		// Text that is neither a URL nor a known format gets a copy row and a lookup row that
		// opens the browser on a search for the text plus a suffix.
		ScanContentActivity text = show(scan("顺丰快递 SF1234567"));
		row(text, 0).performClick();
		assertEquals("顺丰快递 SF1234567", clip());
		assertEquals("查物流", row(text, 1).getText().toString());
		row(text, 1).performClick();
		Intent lookup = shadowOf(text).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), lookup.getComponent().getClassName());
		assertEquals("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word="
				+ java.net.URLEncoder.encode("顺丰快递 SF1234567 物流查询", "utf-8"), lookup.getStringExtra("URL"));
		assertTrue(text.isFinishing());
	}

	/**
	 * Wraps the text in a direct start of the scanner, for codes that are not reached from the
	 * browser.
	 */
	private static Intent scan(String text) throws Exception {
		return scan(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class), text);
	}

	/** Starts the scanner with the camera seeing a QR code of text; returns what the scanner starts. */
	private static Intent scan(Intent start, String text) throws Exception {
		assertEquals(CaptureActivity.class.getName(), start.getComponent().getClassName());
		// The UTF-8 hint makes the Chinese text encode as UTF-8 bytes, the form the decoder must
		// read back.
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
		// Each module of the 300×300 matrix becomes one pixel: black when set, white otherwise.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		// The temp file is removed when the JVM exits, not when this call returns.
		File png = File.createTempFile("qrcode", ".png");
		png.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.setProperty("camera.image", png.getPath());
		// The beep is a raw resource the media player of a device plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, start).setup();
		CaptureActivity capture = controller.get();
		// The window system creates the preview surface: tell the callbacks as Android would.
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
		// Iterating over a copied array means a callback that adds or removes callbacks cannot
		// disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		// Decoding runs in real time, so the loop waits up to 15 s of wall clock and idles the
		// main looper between polls to deliver the decoder's result.
		long deadline = System.currentTimeMillis() + 15000;
		Intent started;
		while ((started = shadowOf(capture).getNextStartedActivity()) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The scanner is torn down before the assert, so it is shut down whether or not anything
		// was decoded.
		controller.pause().stop().destroy();
		assertNotNull("nothing decoded: " + text, started);
		return started;
	}

	private static ScanContentActivity show(Intent intent) {
		assertEquals(ScanContentActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ScanContentActivity.class, intent).setup().get();
	}

	/**
	 * Rows are the children of the scan_line layout in order; the cast assumes each one is a
	 * TextView.
	 */
	private static TextView row(ScanContentActivity activity, int index) {
		return (TextView) ((LinearLayout) activity.findViewById(R.id.scan_line)).getChildAt(index);
	}

	private static String clip() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getText().toString();
	}
}

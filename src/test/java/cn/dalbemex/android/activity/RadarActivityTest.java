/*
 * Tests the radar screen's sweep: a click starts a scanning animation and a location lookup. A
 * found place is shown in radar_tv_add and searched for nearby results in the web view; with no
 * fix, the sweep stops after a timeout with a toast. The location comes from location.* system
 * properties, set per test and cleared after it. Before each test the statics cachedLocation,
 * locationRequested and searching are reset, so no fix carries over from an earlier test. A link
 * clicked in the results opens in the browser and the radar finishes.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

	/**
	 * Each key is read as the system property location.key, and clearPlace removes every one.
	 */
	private static final String[] PLACE = { "province", "city", "district", "address" };

	@Before
	public void noFix() {
		RadarActivity.cachedLocation = null;
		RadarActivity.locationRequested = false;
		RadarActivity.searching = false;
	}

	@After
	public void clearPlace() {
		for (String key : PLACE) {
			System.clearProperty("location." + key);
		}
	}

	@Test
	public void sweepFindsPlaceLoadsResultsAndOpensLink() throws Exception {
		System.setProperty("location.province", "北京");
		System.setProperty("location.city", "北京市");
		System.setProperty("location.district", "海淀区");
		System.setProperty("location.address", "北京市海淀区中关村大街1号");
		RadarActivity radar = start();
		TextView label = radar.findViewById(R.id.radar_start);
		label.performClick();
		assertEquals("停止扫描", label.getText().toString());
		assertNotNull(radar.findViewById(R.id.radar_range).getAnimation());
		assertEquals(View.VISIBLE, radar.findViewById(R.id.radar_seach).getVisibility());

		// Idling runs the posted location result: the address is shown and the web view loads a
		// search for the address plus a suffix.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("北京市海淀区中关村大街1号", ((TextView) radar.findViewById(R.id.radar_tv_add)).getText().toString());
		WebView web = radar.findViewById(R.id.radar_webview);
		assertEquals("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word="
				+ URLEncoder.encode("北京市海淀区中关村大街1号 附近", "utf-8"), shadowOf(web).getLastLoadedUrl());
		// The sweep goes on for its minimum time, then the results show.
		assertEquals("停止扫描", label.getText().toString());
		// The sweep lasts a minimum time even though the fix came at once; 3 s of virtual time is
		// enough to end it and stop the animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("开始扫描", label.getText().toString());
		assertNull(radar.findViewById(R.id.radar_range).getAnimation());
		assertEquals(View.VISIBLE, web.getVisibility());

		String link = "http://m.baidu.com/s?word=" + URLEncoder.encode("中关村美食", "utf-8");
		// Returning true means the radar handles the link itself: it starts the browser with the
		// link as the URL extra, leaves searching set and finishes.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent open = shadowOf(radar).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(link, open.getStringExtra("URL"));
		assertTrue(RadarActivity.searching);
		assertTrue(radar.isFinishing());
	}

	@Test
	public void noFixStopsSweepWithToast() {
		RadarActivity radar = start();
		TextView label = radar.findViewById(R.id.radar_start);
		label.performClick();
		// No properties are set, so no fix comes. After 10 s of virtual time the sweep is still
		// running; after 20 s it has stopped, so the timeout falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("停止扫描", label.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("开始扫描", label.getText().toString());
		assertEquals("定位失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) radar.findViewById(R.id.radar_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, radar.findViewById(R.id.radar_seach).getVisibility());
	}

	private static RadarActivity start() {
		return Robolectric.buildActivity(RadarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class)).setup().get();
	}
}

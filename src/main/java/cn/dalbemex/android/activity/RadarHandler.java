/*
 * Drives the radar scan as a polling loop on the activity's handler. Message 1 checks the shared
 * cachedLocation. Once it is set, the handler shows the address, loads a nearby search for it, and
 * schedules message 0 so the sweep lasts at least MIN_SWEEP from startTime. Otherwise it re-posts
 * message 1 each second up to MAX_POLLS times, then gives up with a toast. Message 0 stops the
 * animation and reveals the web view.
 */
package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 雷达: 消息1每秒查看定位结果, 有地址就加载周边页面; 消息0结束扫描并显示结果
class RadarHandler extends Handler {
	/** 扫描动画至少转这么久 */
	private static final long MIN_SWEEP = 3000;
	/** 等待定位的最多次数(每秒一次) */
	private static final int MAX_POLLS = 15;

	final RadarActivity activity;

	RadarHandler(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.stopRadar();
			activity.webView.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (RadarActivity.cachedLocation != null) {
				// Resetting scanCount and locationRequested lets the next scan poll from zero and
				// request a location again.
				activity.scanCount = 0;
				RadarActivity.locationRequested = false;
				activity.addText.setText(RadarActivity.cachedLocation);
				try {
					activity.webView.loadUrl(Constants.baiduSearchUrl
							+ URLEncoder.encode(RadarActivity.cachedLocation + " 附近", "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Example: at 1200 ms after startTime, left = 1800, so message 0 arrives 1800 ms
				// later. At 3000 ms or more it is sent at once.
				long left = MIN_SWEEP - (System.currentTimeMillis() - activity.startTime);
				sendEmptyMessageDelayed(0, left > 0 ? left : 0);
			} else if (activity.scanCount < MAX_POLLS) {
				activity.scanCount++;
				sendEmptyMessageDelayed(1, 1000);
			} else {
				activity.scanCount = 0;
				RadarActivity.locationRequested = false;
				activity.stopRadar();
				Toast.makeText(activity, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.handleMessage(msg);
	}
}

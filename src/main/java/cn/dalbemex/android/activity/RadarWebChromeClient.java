/*
 * Sends message 0 to end the scan when the result page reaches 100% progress, but only once 3000
 * ms have passed since startTime. Earlier completions are left to the delayed message 0 that
 * RadarHandler posts after starting the load.
 */
package cn.dalbemex.android.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 结果页加载完成即结束扫描并显示
class RadarWebChromeClient extends WebChromeClient {
	final RadarActivity activity;

	RadarWebChromeClient(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100 && System.currentTimeMillis() - activity.startTime >= 3000) {
			activity.handler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}
}

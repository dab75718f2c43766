/*
 * Opens a web search for the scanned content plus a logistics-query phrase. The query is UTF-8
 * URL-encoded and appended to the search URL from Constants. It is passed as the "URL" extra to
 * SlidingActivity, and then the scan activity is finished.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.view.View;

import cn.dalbemex.android.util.Constants;

import com.slidingmenu.ui.SlidingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 含数字的文字: 在浏览器中按单号查物流
class LogisticsQueryListener implements View.OnClickListener {
	final ScanContentActivity activity;

	LogisticsQueryListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			Intent intent = new Intent(activity, SlidingActivity.class);
			intent.putExtra("URL", Constants.baiduSearchUrl
					+ URLEncoder.encode(activity.content + " 物流查询", "utf-8"));
			activity.startActivity(intent);
			activity.finish();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

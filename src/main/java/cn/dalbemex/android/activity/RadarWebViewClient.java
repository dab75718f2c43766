/*
 * Keeps the radar results page from navigating itself. A tapped link sets the static searching
 * flag, opens the URL in SlidingActivity, and finishes the radar activity with a custom
 * transition. Returning true stops the WebView from loading the link.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.slidingmenu.ui.SlidingActivity;

import cn.yuyan.android.activity.R;

// 雷达结果页中的链接在浏览器中打开; 后退到头时TabManager再回到雷达
class RadarWebViewClient extends WebViewClient {
	final RadarActivity activity;

	RadarWebViewClient(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		RadarActivity.searching = true;
		Intent intent = new Intent(activity, SlidingActivity.class);
		intent.putExtra("URL", url);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.overview_ipon_in, R.anim.overview_ipon_out);
		return true;
	}
}

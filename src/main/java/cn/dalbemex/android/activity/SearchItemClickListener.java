/*
 * Turns a tapped suggestion into a page load. The text fills the search box and is saved to
 * history. If it contains something like word.tld or a dotted IPv4 address, it is treated as an
 * address; otherwise it is URL-encoded and appended to searchUrl. Unless openedFromSliding is set,
 * the result opens in SlidingActivity through browserIntent. Otherwise it loads in the current
 * tab. Either way the search screen then closes.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.TabManager;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

	SearchItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		String keyword = ((TextView) v.findViewById(R.id.line_name)).getText().toString();
		activity.searchInput.setText(keyword);
		// find matches anywhere in the text, so "see abc.com now" also counts as an address. The
		// ending takes two or three letters, as in news.cn.
		final Pattern pattern = Pattern.compile("[\\w]+?\\.[a-zA-Z]{2,3}");
		final Pattern ipPattern = Pattern
				.compile("(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])");
		final Matcher matcher = pattern.matcher(keyword);
		final Matcher ipMatcher = ipPattern.matcher(keyword);
		activity.saveHistory(keyword);
		activity.browserIntent = new Intent(activity, SlidingActivity.class);
		if (matcher.find() || ipMatcher.find()) {
			if (keyword.length() > 9 && keyword.subSequence(0, 8).equals("https://")) {
				activity.browserIntent.putExtra("URL", keyword);
			} else {
				keyword = "http://" + keyword.replace("http://", "").replace("http:/", "").replace("http:", "");
				activity.browserIntent.putExtra("URL", keyword);
			}
		} else {
			String searchKeyword = null;
			try {
				searchKeyword = URLEncoder.encode(keyword, "utf-8");
				Log.i(activity.logTag, " keyword = " + searchKeyword);
				keyword = activity.searchUrl + searchKeyword;
				activity.browserIntent.putExtra("URL", keyword);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!activity.openedFromSliding) {
			activity.startActivity(activity.browserIntent);
			activity.overridePendingTransition(R.anim.overview_up, R.anim.overview_common);
		} else {
			// keyword here already holds the final URL from whichever branch ran above.
			TabManager.getInstance().loadUrlInCurrent(keyword, activity);
		}
		activity.self.finish();
		activity.overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
	}
}

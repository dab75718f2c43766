/*
 * Reacts to each edit of a search box. Exactly one of activity and page is non-null, depending on
 * the constructor used. For the home page, it posts each non-empty text, URL-encoded, as message 2
 * to the page's handler. For the search screen, empty text restores the chosen engine and shows
 * cancel. Text that looks like a URL enters URL mode through showEnterMode. Any other text leaves
 * URL mode, shows the search and delete buttons, and posts message 0 with the encoded text.
 */
package cn.dalbemex.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.yuyan.android.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 输入框变化监听: 搜索页区分网址模式与搜索模式并请求联想词, 首页只请求联想词
 */
class SearchTextWatcher implements TextWatcher {
	private final SearchActivity activity;
	private final AppViewPage page;

	SearchTextWatcher(SearchActivity searchActivity) {
		activity = searchActivity;
		page = null;
	}

	SearchTextWatcher(AppViewPage appViewPage) {
		activity = null;
		page = appViewPage;
	}

	// 与SearchItemClickListener相同的网址规则: 域名或IPv4
	private static boolean isUrl(String text) {
		return Pattern.compile("[\\w]+?\\.[a-zA-Z]{2,3}").matcher(text).find()
				|| Pattern.compile("(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])")
						.matcher(text).find();
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw text; UTF-8 is a required charset, so this is not expected.
			return text;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (page != null) {
			if (text.length() > 0) {
				page.handler.obtainMessage(2, encode(text)).sendToTarget();
			}
			return;
		}
		if (text.length() == 0) {
			// 清空后恢复所选搜索引擎, 按钮回到"取消"
			activity.loadSelectedEngine();
			activity.searchButton.setText(R.string.cancel);
			activity.deleteButton.setVisibility(View.GONE);
			activity.urlMode = false;
		} else if (isUrl(text)) {
			activity.showEnterMode();
		} else {
			// The engine is reloaded only when leaving URL mode, so ordinary typing does not reset
			// it on every keystroke.
			if (activity.urlMode) {
				activity.loadSelectedEngine();
			}
			activity.searchButton.setText(R.string.search);
			activity.deleteButton.setVisibility(View.VISIBLE);
			activity.urlMode = false;
			activity.handler.obtainMessage(0, encode(text)).sendToTarget();
		}
	}
}

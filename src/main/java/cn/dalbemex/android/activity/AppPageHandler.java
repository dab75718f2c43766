/*
 * Runs AppViewPage work on the page handler's thread, chosen by message code: 0 shows the next hot
 * news, 1 reloads search engines, 2 fetches suggestions for a String payload, 3 rebinds the
 * suggestion rows.
 */
package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import cn.yuyan.android.activity.R;

class AppPageHandler extends Handler {
	private final AppViewPage owner;

	AppPageHandler(AppViewPage avp) {
		owner = avp;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.rotateHotNews();
			break;
		case 1:
			owner.loadEngines();
			break;
		// 联想内容
		case 2:
			if (msg.obj instanceof String) {
				owner.fetchSuggestions((String) msg.obj);
			}
			break;
		case 3:
			// A fresh adapter is built each time because SuggestionCallback assigns a new
			// suggestions list rather than filling the old one.
			owner.suggestionAdapter = new SimpleAdapter(
					owner.context,
					owner.suggestions,
					R.layout.item_1line_row,
					new String[] { owner.suggestionKey },
					new int[] { R.id.line_name });
			owner.searchInput.setAdapter(owner.suggestionAdapter);
			owner.suggestionAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}

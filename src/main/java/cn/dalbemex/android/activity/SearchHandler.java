package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.SimpleAdapter;

import cn.yuyan.android.activity.R;

class SearchHandler extends Handler {
    final SearchActivity activity;

	SearchHandler(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Fetches suggestions for msg.obj. A non-String obj is ignored.
			case 0: {
				if (msg.obj instanceof String) {
					activity.fetchSuggestions((String) msg.obj);
				}
				break;
			}

			// Rebuilds the suggestion adapter from suggestions on this handler's thread.
			// SuggestResponseCallback posts this after refilling the list.
			case 1: {
				activity.suggestionAdapter = new SimpleAdapter(activity, activity.suggestions,
						R.layout.item_1line_row, new String[] { activity.nameKey }, new int[] { R.id.line_name });
				activity.searchInput.setAdapter(activity.suggestionAdapter);
				activity.suggestionAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}

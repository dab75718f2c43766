/*
 * Parses a suggestion reply for SearchActivity. The body is URL-decoded and read as a JSON array
 * whose element 1 holds the suggestion strings. Each string becomes a one-entry map under nameKey
 * in a new suggestions list. Message 1 to the activity's handler then rebinds the adapter.
 */
package cn.dalbemex.android.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import cn.dalbemex.android.http.HttpCallback;

class SuggestResponseCallback implements HttpCallback {
    final SearchActivity activity;

	SuggestResponseCallback(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	public void onResult(int responseCode, String content, int tag) {
		// Only 200 responses are used. Other codes leave suggestions untouched.
		if (responseCode == 200) {
			try {
				final String results = URLDecoder.decode(content, "utf-8");
				final JSONArray source = new JSONArray(results);
				// A reply of ["ab",["abc","abd"]] yields two maps. A missing or non-array element
				// 1 throws JSONException, which is logged, and the old list is kept.
				final JSONArray suggestions = source.getJSONArray(1);
				// A new list, so the adapter on screen keeps its own until message 1 replaces it.
				activity.suggestions = new ArrayList();
				for (int i = 0; i < suggestions.length(); i++) {
					// A fresh map per string. Reusing one map would make every row show the last
					// string.
					activity.suggestionMap = new HashMap<String, Object>();
					activity.suggestionMap.put(activity.nameKey, suggestions.getString(i));
					activity.suggestions.add(activity.suggestionMap);
				}
				// Sent only after the loop finishes, so the rebuilt adapter gets the complete
				// list.
				activity.handler.sendEmptyMessage(1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * Turns a suggestion reply into rows for the search drop-down and asks the page to show them.
 */
package cn.dalbemex.android.activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import cn.dalbemex.android.http.HttpCallback;

class SuggestionCallback implements HttpCallback {

	private final AppViewPage owner;

	SuggestionCallback(AppViewPage avp) {
		owner = avp;
	}

	@Override
	public void onResult(int resultCode, String body, int taskId) {

		if (resultCode == 200) {
			String result;
			try {
				// The body must be a URL-encoded JSON array whose element 1 lists the suggestions;
				// for example, ["ab",["abc","abd"]] gives two rows.
				result = URLDecoder.decode(body, "utf-8");
				JSONArray urlog = new JSONArray(result);
				JSONArray arr = urlog.getJSONArray(1);
				// A new list is assigned. A non-200 code or a parse error leaves the old rows in
				// place.
				owner.suggestions = new ArrayList();

				for (int i = 0; i < arr.length(); i++) {
					owner.suggestionMap = new HashMap();
					owner.suggestionMap.put(owner.suggestionKey,
							arr.getString(i));
					owner.suggestions.add(owner.suggestionMap);

				}
				owner.handler.sendEmptyMessage(3);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}

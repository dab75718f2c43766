/*
 * Runs a search for the suggestion row the user tapped, using the page's current engine prefix.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SuggestionClickListener implements  android.widget.AdapterView.OnItemClickListener
{
	
	private final AppViewPage owner;
	
	SuggestionClickListener(AppViewPage avp)
	{
		owner=avp;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The query is read from the row's text view rather than from the suggestions list.
		TextView textView = (TextView) view.findViewById(R.id.line_name);
		// The box is cleared before the search starts. The query is UTF-8 URL-encoded onto
		// searchUrlPrefix.
		owner.searchInput.setText("");
		try {
			TabManager.getInstance().loadUrlInCurrent(
					owner.searchUrlPrefix
							+ URLEncoder.encode(textView.getText().toString(), "utf-8"), owner.context);
			ToolUtils.hideKeyboard(owner.context, owner.searchInput);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}

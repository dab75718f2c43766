/*
 * Toggles a scan result's selection when its row is clicked. It flips the row's isSelected string
 * between the activity's two values and adds or removes the position key in selectedItems. The
 * adapter is then notified so the row redraws.
 */
package com.bellaria.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final NativeSearchActivity activity;
	ResultItemClickListener(NativeSearchActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The row value is compared with equals, and rows start as "false", so the first click
		// selects.
		if (((String) ((Map) activity.results.get(position)).get("isSelected"))
				.equals(activity.unselectedValue)) {
			((Map) activity.results.get(position)).put("isSelected",
					activity.selectedValue);
			activity.selectedItems.put(String.valueOf(position),
					String.valueOf(position));
		} else {
			((Map) activity.results.get(position)).put("isSelected",
					activity.unselectedValue);
			activity.selectedItems.remove(String.valueOf(position));
		}
		activity.adapter.notifyDataSetChanged();
	}
}

package cn.dalbemex.android.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Handles a choice in the history popup menu; whichever entry is tapped, the menu is closed.
 */
class HistoryMenuItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryExpandAdapter adapter;

	HistoryMenuItemClickListener(HistoryExpandAdapter historyExpandAdapter) {
		adapter = historyExpandAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String item = ((TextView) view).getText().toString();
		String selected = HistoryExpandAdapter.groupTitles[0];
		// Runs for every position, so any entry closes the menu.
		adapter.popupMenu.dismiss();
	}
}

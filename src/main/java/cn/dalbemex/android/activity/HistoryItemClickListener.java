/*
 * Handles taps in SearchActivity's history list. The clear entry wipes the history table and the
 * in-memory list, and any other entry is copied into the search box.
 */
package cn.dalbemex.android.activity;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

	HistoryItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		final TextView content = (TextView) v;
		// The clear row is recognised only by its exact padded label, so this text must match the
		// list label, spaces included.
		if (content.getText().equals("   清除历史   ")) {
			final SQLiteDatabase db = activity.historyDbHelper.getReadableDatabase();
			// A null where clause deletes every row in the table.
			db.delete(activity.historyTable, null, null);
			db.close();
			activity.historyWords.clear();
			activity.historyAdapter.notifyDataSetChanged();
		} else {
			activity.searchInput.setText(content.getText());
			// Puts the cursor after the inserted text.
			activity.searchInput.setSelection(activity.searchInput.getText().length());
		}
	}
}

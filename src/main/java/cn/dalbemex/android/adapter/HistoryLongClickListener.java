package cn.dalbemex.android.adapter;

import android.util.Log;
import android.view.View;

/**
 * Long presses on a history row are only logged. Returning true consumes the press, so the row's
 * click listener does not also fire.
 */
class HistoryLongClickListener implements View.OnLongClickListener {
	final HistoryExpandAdapter adapter;

	HistoryLongClickListener(HistoryExpandAdapter historyExpandAdapter) {
		adapter = historyExpandAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		Log.i("HistoryExpandAdapter", "-------LongClick---------");
		return true;
	}
}

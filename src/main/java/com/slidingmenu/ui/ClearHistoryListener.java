/*
 * Deletes every row of the BROWSER_HISTORY table when the dialog button is clicked. It then
 * redraws LeftFragment's shared history adapter, shows a confirmation toast and dismisses the
 * dialog.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.database.DatabaseHelper;

 class ClearHistoryListener implements DialogInterface.OnClickListener {
	 final LeftFragment leftFragment;
	 ClearHistoryListener(LeftFragment leftFragment){
		 this.leftFragment = leftFragment;
	 }
	 
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DatabaseHelper dbHelper = new DatabaseHelper(
					leftFragment.context);
			dbHelper.clearTable("BROWSER_HISTORY");
			
			// The static flag is set only for the duration of this one notify call and is cleared
			// right after it.
			HistoryExpandAdapter.forceReload = true;
			LeftFragment.historyAdapter.notifyDataSetChanged();
			HistoryExpandAdapter.forceReload = false;
			
			Toast.makeText(leftFragment.context, "历史清空成功", 2).show();
			dialog.dismiss();
		}
 	}

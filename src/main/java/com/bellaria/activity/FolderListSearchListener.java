/*
 * Opens NativeSearchActivity from the folder list and leaves the folder list open beneath it.
 */
package com.bellaria.activity;

import android.content.Intent;
import android.view.View;

class FolderListSearchListener implements View.OnClickListener {
	final FolderListActivity activity;
	
	FolderListSearchListener(FolderListActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(activity, NativeSearchActivity.class);
		activity.startActivity(intent);
	}
	
}

/*
 * Closes the folder list activity when its back view is clicked.
 */
package com.bellaria.activity;

import android.view.View;

class FolderListBackListener implements View.OnClickListener {
	
	final FolderListActivity activity;
	
	FolderListBackListener(FolderListActivity activity){
		this.activity = activity;
	}
		public void onClick(View v) {
			activity.finish();
		}
	};

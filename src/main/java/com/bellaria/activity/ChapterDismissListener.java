/*
 * Dialog button handler that only dismisses the dialog; onClick never reads the stored activity.
 */
package com.bellaria.activity;

import android.content.DialogInterface;

class ChapterDismissListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ChapterDismissListener(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Dialog button handler that only dismisses the dialog; onClick never uses the stored activity.
 */
package com.bellaria.activity;

import android.content.DialogInterface;

class ChapterCancelListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;

	/**
	 * Constructor
	 * @param activity
	 */
	ChapterCancelListener(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

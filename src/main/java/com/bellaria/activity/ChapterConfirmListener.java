/*
 * Dialog button handler that only dismisses the dialog; the stored activity is not used in
 * onClick.
 */
package com.bellaria.activity;

import android.content.DialogInterface;

/**
 * 确认就好
 */
class ChapterConfirmListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;

	/**
	 * Constructor
	 * @param activity
	 */
	ChapterConfirmListener(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

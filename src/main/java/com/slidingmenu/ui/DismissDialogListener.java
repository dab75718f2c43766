/*
 * Dialog button handler that closes the dialog it was pressed in and does nothing else.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SlidingActivity activity;

	DismissDialogListener(SlidingActivity slidingActivity) {
		activity = slidingActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

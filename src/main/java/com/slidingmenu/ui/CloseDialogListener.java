/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final LeftFragment leftFragment;
	CloseDialogListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		}
		
	}

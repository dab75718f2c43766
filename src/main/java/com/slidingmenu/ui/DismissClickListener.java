/*
 * Dialog button handler for LeftFragment that dismisses the dialog on any button index.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;

class DismissClickListener implements
		DialogInterface.OnClickListener {
	final LeftFragment leftFragment;
	DismissClickListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

/*
 * Dialog button handler whose only action is to dismiss the dialog the click came from.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LeftFragment leftFragment;
	CancelClickListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
	
		@Override
		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		}
		
	}

/*
 * Closes the dialog it is attached to and does nothing else; it serves as the clear-chapters
 * dialog's cancel button.
 */
package com.bellaria.activity;

import android.content.DialogInterface;

	class DismissDialogListener implements DialogInterface.OnClickListener{
		
		final ChapterButtonListener owner;
		
		DismissDialogListener(ChapterButtonListener owner){
			this.owner = owner;
		}
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

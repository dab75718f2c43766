/*
 * Dialog button handler that only closes its dialog.
 */
package cn.dalbemex.android.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	private final BrowserSettingActivity owner;
	
	CancelDialogListener(BrowserSettingActivity bsa) {
		owner=bsa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

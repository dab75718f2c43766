/*
 * Dialog button handler for the settings screen; its one action is to close the dialog.
 */
package cn.dalbemex.android.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	private final BrowserSettingActivity owner;

	DialogDismissListener(BrowserSettingActivity bsa) {
		owner = bsa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

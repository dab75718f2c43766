/*
 * Closes the dialog, finishes the settings activity and starts the intent given at construction,
 * which moves the user to that screen.
 */
package cn.dalbemex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RestartActivityListener implements DialogInterface.OnClickListener {
	private final BrowserSettingActivity owner;
	private final Intent intent;

	RestartActivityListener(BrowserSettingActivity bsa,Intent intent) {
		owner = bsa;
		this.intent=intent;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
		owner.startActivity(intent);
	}
}

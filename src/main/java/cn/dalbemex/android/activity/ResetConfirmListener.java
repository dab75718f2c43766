/*
 * Confirms a settings reset. It closes the dialog, restores the default settings, redraws the
 * settings screen through refreshSettings so the rows show the new values, and then shows a toast.
 */
package cn.dalbemex.android.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class ResetConfirmListener implements DialogInterface.OnClickListener {

	private final BrowserSettingActivity owner;

	ResetConfirmListener(BrowserSettingActivity bsa) {
		owner = bsa;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.settings.reset();
		owner.refreshSettings();
		Toast.makeText(owner.getApplication(), "重置成功", 3000).show();

	}

}

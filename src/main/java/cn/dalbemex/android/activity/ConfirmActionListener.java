/*
 * Dialog button handler that closes the dialog, then runs UpdateManager.update with the settings
 * activity and the package name given at construction.
 */
package cn.dalbemex.android.activity;

import android.content.DialogInterface;

import cn.dalbemex.android.util.UpdateManager;

class ConfirmActionListener implements DialogInterface.OnClickListener {

	private final BrowserSettingActivity owner;
	private final String packageName;

	ConfirmActionListener(BrowserSettingActivity bsa,String packageName) {
		owner = bsa;
		this.packageName=packageName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new UpdateManager().update(owner, packageName);
	}

}

package cn.dalbemex.android.activity;

import android.content.DialogInterface;

import cn.dalbemex.android.util.UpdateManager;

class ConfirmActionListener implements DialogInterface.OnClickListener {

	private final BrowserSettingActivity owner;
	private final String url;

	ConfirmActionListener(BrowserSettingActivity bsa,String url) {
		owner = bsa;
		this.url=url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new UpdateManager().update(owner, url);
	}

}

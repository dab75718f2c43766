/*
 * Dialog confirm handler that downloads the URL it was built with through the activity, then
 * dismisses the dialog.
 */
package com.slidingmenu.ui;

import android.content.DialogInterface;

class UrlDialogConfirmListener implements DialogInterface.OnClickListener {

	final SlidingActivity activity;

	UrlDialogConfirmListener(SlidingActivity slidingActivity, String url) {
		activity = slidingActivity;
		this.url = url;
	}

	private final String url;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.downloadFile(url);
		dialog.dismiss();
	}
}

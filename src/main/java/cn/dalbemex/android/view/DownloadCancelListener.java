/*
 * Cancel button of the download dialog; it closes the dialog without starting a download.
 */
package cn.dalbemex.android.view;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final WebDownloadListener owner;

	DownloadCancelListener(WebDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

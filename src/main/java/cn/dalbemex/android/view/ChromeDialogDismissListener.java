/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package cn.dalbemex.android.view;

import android.content.DialogInterface;

class ChromeDialogDismissListener implements DialogInterface.OnClickListener {
	final CustomWebView.chromeClient client;

	ChromeDialogDismissListener(CustomWebView.chromeClient client) {
		this.client = client;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

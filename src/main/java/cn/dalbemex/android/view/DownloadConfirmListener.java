/*
 * OK button of the download dialog. It closes the dialog, shows a toast, then gives
 * DownloadManager the URL and the file name typed in the dialog before calling start.
 */
package cn.dalbemex.android.view;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.DownloadManager;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final WebDownloadListener owner;
	private final String url;
	private final EditText downfileEdit;

	DownloadConfirmListener(WebDownloadListener owner, String url, EditText downfileEdit) {
		this.owner = owner;
		this.url = url;
		this.downfileEdit = downfileEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Toast.makeText(owner.context, "已加入下载", Toast.LENGTH_SHORT).show();
		DownloadManager downloadManager = DownloadManager.getInstance(owner.context);
		// The URL is fixed when the dialog is built; only the file name can change after that.
		downloadManager.setUrl(url);
		// Read at click time, so a name edited in the dialog is used.
		downloadManager.setFileName(downfileEdit.getText().toString());
		downloadManager.start();
	}
}

/*
 * Confirm handler for the download prompt: it closes the dialog, shows a short toast, then gives
 * the URL and the file name in the edit box to the shared DownloadManager instance and starts it.
 */
package com.bellaria.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.DownloadManager;

class DownloadConfirmListener implements DialogInterface.OnClickListener
{
    final WebViewDownloadListener owner;
    private final String url;
    private final EditText downfileEdit;

    DownloadConfirmListener(WebViewDownloadListener owner, String url, EditText downfileEdit)
    {
        this.owner = owner;
        this.url = url;
        this.downfileEdit = downfileEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
        Toast.makeText(owner.webView.context, "已加入下载", 2).show();
        DownloadManager downloadManager;
        downloadManager = DownloadManager.getInstance(owner.webView.context);
        downloadManager.setUrl(url);
        // The edit box is read at click time, so a name the user typed over the suggestion is the
        // one used.
        downloadManager.setFileName(this.downfileEdit.getText().toString());
        downloadManager.start();
    }
}

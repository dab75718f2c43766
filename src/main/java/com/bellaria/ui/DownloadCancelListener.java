/*
 * Cancel handler for the download prompt from WebViewDownloadListener; clicking dismisses the
 * dialog and starts no download.
 */
package com.bellaria.ui;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener
{
    final WebViewDownloadListener owner;

    DownloadCancelListener(WebViewDownloadListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}

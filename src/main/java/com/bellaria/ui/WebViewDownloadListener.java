/*
 * Answers a WebView download request with a confirmation dialog holding an editable suggested file
 * name and the reported size. Confirming hands the URL and the edited name to
 * DownloadConfirmListener, cancelling goes to DownloadCancelListener.
 */
package com.bellaria.ui;

import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.CustomDialog;
import cn.yuyan.android.activity.R;

/**
 * WebView 下载文件
 */
class WebViewDownloadListener implements DownloadListener
{
    final MyWebView webView;

    WebViewDownloadListener(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength)
    {
        Log.i("CLASS MyWebView", "onDownloadStart " + url + "/n" + "userAgent" + userAgent + "/n" + "contentDisposition"
                + contentDisposition + "/n" + "mimetype" + mimetype + "/n" + contentLength + contentLength);

        CustomDialog.Builder builder = new CustomDialog.Builder(webView.context);
        builder.setTitle("下载提示"); // 设置标题
        // The name is the text between the last '/' before the '?' and the '?'. For example,
        // ".../a/book.txt?id=3" gives "book.txt".
        int point = url.lastIndexOf("?");
        // Without a query string the name runs to the end of the URL.
        if (point == -1)
            point = url.length();
        String suggestedFileName;
        // The slash search ends at the query mark; a URL with no slash before it gets the current
        // time in milliseconds as its name.
        if (url.lastIndexOf("/", point) != -1)
            suggestedFileName = url.substring(url.lastIndexOf("/", point) + 1, point);
        else
            suggestedFileName = System.currentTimeMillis() + "";

        View layout;
        layout = View.inflate(webView.context, R.layout.dialog_downfile, null);
        // The edit box is passed to the confirm listener, so the name is read when the user
        // confirms, not here.
        final EditText downfileEdit = (EditText) layout.findViewById(R.id.downfile_edit);
        final TextView downfileSize = (TextView) layout.findViewById(R.id.downfile_size);

        downfileEdit.setText(suggestedFileName);

        // 文件大小由 WebView 传入(未知时为 -1)
        downfileSize.setText(ToolUtils.formatSize(contentLength));

        builder.setContentView(layout);

        builder.setPositiveButton("下载", new DownloadConfirmListener(this, url, downfileEdit));

        builder.setNegativeButton("取消", new DownloadCancelListener(this));

        // The dialog is built and shown at once on each download request, with the prompt from the
        // builder above.
        builder.create().show();
    }
}

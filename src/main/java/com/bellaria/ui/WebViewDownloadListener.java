package com.bellaria.ui;

import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.CustomDialog;
import cn.yuyan.android.activity.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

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
        // The name is the text between the last '/' and the '?'. For example,
        // ".../a/book.txt?id=3" gives "book.txt".
        int point = url.lastIndexOf("?");
        if (point == -1)
            point = url.length();
        String suggestedFileName;
        if (url.lastIndexOf("/") != -1)
            suggestedFileName = url.substring(url.lastIndexOf("/") + 1, point);
        else
            suggestedFileName = System.currentTimeMillis() + "";

        View layout;
        layout = View.inflate(webView.context, R.layout.dialog_downfile, null);
        final EditText downfileEdit = (EditText) layout.findViewById(R.id.downfile_edit);
        final TextView downfileSize = (TextView) layout.findViewById(R.id.downfile_size);

        downfileEdit.setText(suggestedFileName);

        // 取得文件大小，失败时沿用 point 的值
        try
        {
            URL url2 = new URL(url);
            // The connection is opened only to read the length, and it runs on the calling thread.
            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            // point is reused here to hold the size. getContentLength returns -1 when the length
            // is unknown.
            point = conn.getContentLength();
            System.out.println("下载大小：" + point);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        downfileSize.setText(ToolUtils.formatSize(point));

        builder.setContentView(layout);

        // The file name is read from the edit box when clicked, so the user's changes are used.
        builder.setPositiveButton("下载", new DownloadConfirmListener(this, url, downfileEdit));

        builder.setNegativeButton("取消", new DownloadCancelListener(this));

        builder.create().show();
    }
}

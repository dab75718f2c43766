/*
 * Drives the web view's progress bar from page-load progress: each change shows the bar and sets
 * its value, and 100 hides it again.
 */
package com.bellaria.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient
{
    final MyWebView webView;

    ProgressChromeClient(MyWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // With no progress bar the update is skipped but super is still called.
        if (webView.progressBar != null)
        {
            webView.progressBar.setVisibility(View.VISIBLE);
            webView.progressBar.setProgress(newProgress);
            if (newProgress == 100)
            {
                webView.progressBar.setVisibility(View.GONE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}

package cn.dalbemex.android.pull;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.dalbemex.android.util.Logger;
import cn.yuyan.android.activity.R;

/**
 * Page of a promoted app, opened from notification 1001 with the page in the intent data and the
 * app's name and brief in the extras "pull_name" and "pull_brief". The page's sk:ok,&lt;url&gt; and
 * sk:cancel links load the download or close the page, and a download saves the APK to
 * Constants.saveApkDir.
 */
public class WebViewActivity extends Activity {

	final String TAG = "WebViewActivity";
	Handler handler = new WebViewHandler(this);
	WebView webView;
	String pullName;
	String pullBrief;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_webview);
		pullName = getIntent().getStringExtra("pull_name");
		pullBrief = getIntent().getStringExtra("pull_brief");

		webView = (WebView) findViewById(R.id.pull_webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new UrlOverrideClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setDownloadListener(new DownloadListenerImpl(this));
		// WebViewHandler's what=2 script calls window.local_obj.showSource(html).
		webView.addJavascriptInterface(new ActivityHolder(this), "local_obj");
		if (getIntent().getDataString() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
	}

	/**
	 * Logs that the promoted app is being downloaded, with its name and brief.
	 */
	void reportPull() {
		Logger.info(TAG, "pull download: " + pullName + " / " + pullBrief);
	}
}

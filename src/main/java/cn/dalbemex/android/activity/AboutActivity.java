/*
 * Shows the about screen and runs a two-step update check from one button: the first check
 * requests the update URL, and once a reply names a download link, the next check downloads that
 * file. onResult stores that link in downloadUrl and posts message 0 to the handler when a link
 * was found or 1 when none was.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadTask;
import cn.dalbemex.android.http.HttpCallback;
import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.view.TitleBar;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class AboutActivity extends Activity implements HttpCallback {
	TextView resultText;
	LinearLayout checkingLayout;
	Button checkButton;
	private BroadcastReceiver exitReceiver;
	private String downloadUrl;
	private Handler handler = new AboutHandler(this);

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleBar = (TitleBar) findViewById(R.id.about_titlebar);
		TextView title = (TextView) titleBar.getChildAt(1);
		title.setText(R.string.about);

		checkButton = (Button) findViewById(R.id.about_check_new);
		checkButton.setOnClickListener(new CheckClickListener(this));
		checkingLayout = (LinearLayout) findViewById(R.id.about_new_checking);
		resultText = (TextView) findViewById(R.id.about_check_result);
		registerExitReceiver();
	}

	final void checkForUpdate() {
		if (!TextUtils.isEmpty(this.downloadUrl)) {
			String savePath = Constants.downloadDir;
			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Only the last path segment of the link is kept and appended directly to downloadDir,
			// so a link ending in /pkg/app.apk is saved as downloadDir + "app.apk"; the separator
			// must already end downloadDir.
			File f = new File(this.downloadUrl);
			savePath = savePath + f.getName();
			DownloadTask task = new DownloadTask(this, this.downloadUrl, savePath);
			task.start();
			task.setSilent(true);
			resultText.setText("正在下载...");
		} else {
			String url = Constants.getUpdateUrl();
			url += "&imei=" + Constants.sessionValue;
			url += "&os=Android";
			HttpTask http = new HttpTask(url, this, 0);
			http.start();
			checkingLayout.setVisibility(View.VISIBLE);
		}
		checkButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	private void registerExitReceiver() {
		exitReceiver = new FinishReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.dalbemex.android.exit");
		// RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app; it stays
		// registered until onDestroy.
		registerReceiver(exitReceiver, filter, RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		// Finishing here closes the screen whenever it leaves the foreground.
		finish();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onResult(int code, String data, int tag) {
		if (code == 200) {
			String respStr;
			try {
				// The body arrives URL-encoded and is decoded with the platform default charset;
				// if the url field is missing, getString throws, the error is only logged, and no
				// message is posted.
				respStr = URLDecoder.decode(data);
				JSONObject json = new JSONObject(respStr);
				if (tag == 0) {
					this.downloadUrl = json.getString("url");
					if (!TextUtils.isEmpty(this.downloadUrl)) {
						this.handler.sendEmptyMessage(0);
					} else {
						this.handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any status other than 200 is handled like a reply with an empty link.
			this.handler.sendEmptyMessage(1);
		}
	}
}

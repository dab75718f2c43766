/*
 * Network-settings button of the error view; it opens the system wireless settings screen.
 */
package cn.dalbemex.android.view;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 错误页 "设置网络"
 */
class ErrSettingClickListener implements View.OnClickListener {
	final CustomWebViewClient client;

	ErrSettingClickListener(CustomWebViewClient client) {
		this.client = client;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK is needed because the launch goes through the web view's stored context rather
		// than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		client.webView.context.startActivity(intent);
	}
}

/*
 * Opens the dialer with the stored number filled in, using an ACTION_DIAL intent with a tel: URI;
 * the user still has to place the call.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 电话: 打开拨号界面
class DialClickListener implements View.OnClickListener {
	final ScanContentActivity activity;
	private final String number;

	DialClickListener(ScanContentActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}

/*
 * Copies the content after its first four characters, the length of "TEL:"; the content must be at
 * least four characters long.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 电话: 复制号码 (TEL:之后)
class PhoneNumberClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	PhoneNumberClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(4));
	}
}

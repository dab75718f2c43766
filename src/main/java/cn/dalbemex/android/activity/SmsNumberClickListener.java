/*
 * Copies the text before the first colon, so "123:hi" gives "123". Content with no colon throws,
 * because indexOf returns -1.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 短信: 复制号码 (第一个冒号之前)
class SmsNumberClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	SmsNumberClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(0, activity.content.indexOf(":")));
	}
}

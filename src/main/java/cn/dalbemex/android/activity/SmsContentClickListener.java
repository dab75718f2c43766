/*
 * Copies everything after the first colon. With no colon, indexOf gives -1, so the whole content
 * is copied.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 短信: 复制内容 (第一个冒号之后)
class SmsContentClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	SmsContentClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(activity.content.indexOf(":") + 1));
	}
}

/*
 * Copies the fixed text given at construction rather than the activity content, so one class
 * serves any field worked out in advance.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 扫描结果: 复制给定的文字
class NameClickListener implements View.OnClickListener {
	final ScanContentActivity activity;
	private final String text;

	NameClickListener(ScanContentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void onClick(View v) {
		activity.copyToClipboard(text);
	}
}

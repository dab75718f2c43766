/*
 * Copies the activity's whole content to the clipboard on every click.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 文字: 复制全部内容
class TextClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	TextClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content);
	}
}

/*
 * Copies the activity's entire content, unparsed, to the clipboard on each click.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 解析出错时: 复制原始内容
class ErrorClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	ErrorClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content);
	}
}

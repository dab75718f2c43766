/*
 * Copies the field starting four characters past start, the length of "ORG:", up to but not
 * including the character just before end.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 名片: 复制公司名称 (ORG:之后)
class TitleClickListener implements View.OnClickListener {
	final ScanContentActivity activity;
	private final int startIndex;
	private final int endIndex;

	TitleClickListener(ScanContentActivity activity, int start, int end) {
		this.activity = activity;
		startIndex = start;
		endIndex = end;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(startIndex + 4, endIndex - 1));
	}
}

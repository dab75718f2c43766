/*
 * Copies a card's mobile number. The +9 skips the nine characters of "TEL;CELL:", so start must
 * point at that tag, and ending at end - 1 drops the character just before end.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 名片: 复制移动电话 (TEL;CELL:之后)
class MobileClickListener implements View.OnClickListener {
	final ScanContentActivity activity;
	private final int startIndex;
	private final int endIndex;

	MobileClickListener(ScanContentActivity activity, int start, int end) {
		this.activity = activity;
		startIndex = start;
		endIndex = end;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(startIndex + 9, endIndex - 1));
	}
}

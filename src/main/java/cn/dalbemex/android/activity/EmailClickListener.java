/*
 * Copies the e-mail field of a card. The +6 steps over the six characters of "EMAIL:", so start
 * must point at that tag. Ending at end - 1 leaves out the character just before end.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 名片: 复制邮箱 (EMAIL:之后)
class EmailClickListener implements View.OnClickListener {
	final ScanContentActivity activity;
	private final int startIndex;
	private final int endIndex;

	EmailClickListener(ScanContentActivity activity, int start, int end) {
		this.activity = activity;
		startIndex = start;
		endIndex = end;
	}

	public void onClick(View v) {
		activity.copyToClipboard(activity.content.substring(startIndex + 6, endIndex - 1));
	}
}

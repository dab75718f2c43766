/*
 * Clears both the feedback text and the contact field; nothing is sent or saved.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 意见反馈: 清空内容与联系方式
class ResetClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	ResetClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.contentEdit.setText("");
		activity.contactEdit.setText("");
	}
}

/*
 * Click listener that closes the capture activity it was constructed with.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 点击后关闭界面
class FinishOnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FinishOnClickListener(CaptureActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
};

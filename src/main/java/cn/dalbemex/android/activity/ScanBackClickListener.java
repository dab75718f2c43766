/*
 * Closes the scan result screen by finishing its activity on each click.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 扫描结果: 返回
class ScanBackClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	ScanBackClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}

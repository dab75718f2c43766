/*
 * Forwards each click on its view to the about activity's checkForUpdate.
 */
package cn.dalbemex.android.activity;

import android.view.View;

// 关于界面: 检查更新, 发现新版本后再次点击则下载
class CheckClickListener implements View.OnClickListener {
	final AboutActivity activity;

	CheckClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.checkForUpdate();
	}
}

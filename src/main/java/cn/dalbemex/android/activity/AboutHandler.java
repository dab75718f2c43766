/*
 * Updates the about screen after a version check: it hides the checking animation, then what 0
 * offers a download of the new version and what 1 reports the current version is the latest.
 */
package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 关于界面线程处理，动画框跟文字显示最新版本检测结果
class AboutHandler extends Handler {
	final AboutActivity activity;
	
	AboutHandler(AboutActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.checkingLayout.setVisibility(View.GONE);
		if (msg.what == 0) {
			activity.resultText.setText("发现新版本，是否下载更新？");
			activity.checkButton.setText("下载新版本");
			activity.checkButton.setVisibility(View.VISIBLE);
		} else if (msg.what == 1) {
			activity.resultText.setText("已经最新版本！");
		}
		super.handleMessage(msg);
	}
};

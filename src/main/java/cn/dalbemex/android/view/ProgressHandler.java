package cn.dalbemex.android.view;

import android.os.Handler;
import android.os.Message;

import com.slidingmenu.ui.MainFragment;

/**
 * 真实进度不到 86 时让进度条缓慢上升. 0 开始, 1 每一步; chromeClient 把 progressStep 设回 10 时停止
 */
class ProgressHandler extends Handler {
	final CustomWebView.chromeClient client;

	ProgressHandler(CustomWebView.chromeClient client) {
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			client.progressStep = 1;
			sendEmptyMessage(1);
			break;
		case 1:
			// Real progress of 86 or more set progressStep back to 10 and takes over the bar.
			if (client.progressStep == 10) {
				break;
			}
			int progress = MainFragment.loadProgress.getProgress();
			if (progress < 85) {
				MainFragment.loadProgress.setProgress(progress + client.progressStep);
				// Slower as the bar nears 85.
				sendEmptyMessageDelayed(1, progress < 60 ? 50 : 200);
			}
			break;
		}
	}
}

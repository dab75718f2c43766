package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final VideoPlayActivity activity;

	ProgressHandler(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				final int pos = activity.updateProgress();
				if (!activity.videoView.isPlaying()) {
					break;
				}
				// Fires on the next whole second of position: 2300 ms waits 700. The loop stops
				// once playback stops.
				sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
				break;
		}
	}
}

/*
 * Handles VideoPlayActivity's timer messages. Message 2 refreshes the progress and, while the
 * video plays, schedules itself again.
 */
package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
    final VideoPlayActivity activity;

	ProgressHandler(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 1: the timeout of showControls ran out, so the control bars are hidden.
			case 1:
				activity.controlTool.setVisibility(View.GONE);
				activity.volumeControl.setVisibility(View.GONE);
				activity.controlsShown = false;
				break;
			case 2:
				final int pos = activity.updateProgress();
				// When the video is not playing, the loop ends here. Message 2 must be sent again
				// to restart it.
				if (!activity.videoView.isPlaying()) {
					break;
				}
				// Aligns the next update to the next whole second: pos 2350 gives a 650 delay, so
				// the next tick falls near 3000.
				sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
				break;
		}
	}
}

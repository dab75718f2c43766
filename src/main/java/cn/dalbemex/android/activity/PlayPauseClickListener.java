/*
 * On click, pauses or resumes VideoPlayActivity's playback and swaps the button icon to match.
 */
package cn.dalbemex.android.activity;

import android.view.View;

import cn.yuyan.android.activity.R;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

	PlayPauseClickListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public void onClick(View view) {
		if (activity.videoView.isPlaying()) {
			activity.pausePlayback();
			activity.pauseButton.setImageResource(R.drawable.play);
		} else {
			activity.togglePlayPause();
			activity.pauseButton.setImageResource(R.drawable.pause);
		}
		// When the current position equals the duration, sends message 2 so ProgressHandler starts
		// its progress loop again, then calls start.
		if (activity.videoView.getDuration() == activity.videoView.getCurrentPosition()) {
			activity.progressHandler.sendEmptyMessage(2);
			activity.videoView.start();
		}
	}
}

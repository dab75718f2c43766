/*
 * Once the video is prepared, shows the pause icon, starts the progress loop with message 2 and
 * begins playback.
 */
package cn.dalbemex.android.activity;

import android.media.MediaPlayer;

import cn.yuyan.android.activity.R;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity activity;

	PreparedListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public void onPrepared(MediaPlayer mp) {
		activity.pauseButton.setImageResource(R.drawable.pause);
		activity.progressHandler.sendEmptyMessage(2);
		activity.videoView.start();
	}
}

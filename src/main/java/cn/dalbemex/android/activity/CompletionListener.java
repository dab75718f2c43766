/*
 * When the video reaches its end, switches VideoPlayActivity's pause button back to the play icon.
 */
package cn.dalbemex.android.activity;

import android.media.MediaPlayer;

import cn.yuyan.android.activity.R;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

	CompletionListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public void onCompletion(MediaPlayer mp) {
		activity.pauseButton.setImageResource(R.drawable.play);
	}
}

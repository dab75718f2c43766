/*
 * On playback completion, seeks the finished player back to position zero, so a later start plays
 * from the beginning.
 */
package cn.dalbemex.android.activity;

import android.media.MediaPlayer;

// 播放结束后回到开头
class RestartOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;
	RestartOnCompletionListener(CaptureActivity activity) {
		this.activity=activity;
		
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
};

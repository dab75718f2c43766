package cn.dalbemex.android.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayActivity activity;

	ErrorListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(activity, "暂不支持此视频格式", Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(activity.videoUri, "video/*");
		activity.startActivity(intent);
		activity.finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}

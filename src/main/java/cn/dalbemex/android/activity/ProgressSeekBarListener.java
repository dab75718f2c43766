/*
 * Links the seek bar to VideoPlayActivity's player: drags seek and update the time label, and the
 * progress loop pauses while the thumb is held.
 */
package cn.dalbemex.android.activity;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayActivity activity;

	ProgressSeekBarListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		// Changes the user did not make are ignored, so only drags cause a seek.
		if (!fromuser) {
			return;
		}
		// The bar spans 0 to 1000. A progress of 250 on a 120000 duration seeks to 30000. The long
		// cast keeps the product from overflowing int.
		final long newposition = (long) activity.videoView.getDuration() * progress / 1000L;
		activity.videoView.seekTo((int) newposition);
		if (activity.timeCurrent != null) {
			activity.timeCurrent.setText(activity.formatTime((int) newposition) + "/");
		}
	}

	public void onStartTrackingTouch(SeekBar bar) {
		activity.showControls(3000);
		// Stops the progress loop while dragging. onStopTrackingTouch restarts it.
		activity.progressHandler.removeMessages(2);
	}

	public void onStopTrackingTouch(SeekBar bar) {
		activity.progressHandler.sendEmptyMessage(2);
	}
}

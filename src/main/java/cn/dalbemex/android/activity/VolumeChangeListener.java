/*
 * Forwards each volume index chosen in SoundView unchanged to VideoPlayActivity.setVolume.
 */
package cn.dalbemex.android.activity;

import cn.dalbemex.android.view.SoundView;

class VolumeChangeListener implements SoundView.OnVolumeChangedListener {
    final VideoPlayActivity activity;

	VolumeChangeListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public void setYourVolume(int index) {
		activity.setVolume(index);
	}
}

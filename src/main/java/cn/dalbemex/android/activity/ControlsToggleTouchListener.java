package cn.dalbemex.android.activity;

import android.view.MotionEvent;
import android.view.View;

class ControlsToggleTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

	ControlsToggleTouchListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// playing tracks whether the controls are shown. Every touch event flips it.
		if (!activity.playing) {
			activity.controlTool.setVisibility(View.VISIBLE);
			activity.volumeControl.setVisibility(View.VISIBLE);
			activity.playing = true;
		} else {
			activity.controlTool.setVisibility(View.GONE);
			activity.volumeControl.setVisibility(View.GONE);
			activity.playing = false;
		}
		// false leaves the touch unconsumed for other handlers.
		return false;
	}
}

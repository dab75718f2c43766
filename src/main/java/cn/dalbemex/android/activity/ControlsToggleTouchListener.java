/*
 * On touch, flips the visibility of VideoPlayActivity's control bar and volume control together
 * and keeps controlsShown in step. ProgressHandler's message 1 also resets that flag.
 */
package cn.dalbemex.android.activity;

import android.view.MotionEvent;
import android.view.View;

class ControlsToggleTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

	ControlsToggleTouchListener(VideoPlayActivity videoPlayActivity) {
        activity = videoPlayActivity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event shows or hides the controls in turn.
		if (!activity.controlsShown) {
			activity.controlTool.setVisibility(View.VISIBLE);
			activity.volumeControl.setVisibility(View.VISIBLE);
			activity.controlsShown = true;
		} else {
			activity.controlTool.setVisibility(View.GONE);
			activity.volumeControl.setVisibility(View.GONE);
			activity.controlsShown = false;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}

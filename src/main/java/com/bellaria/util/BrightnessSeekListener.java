/*
 * Applies a brightness seek bar's progress to the activity window on every change, and saves the
 * value to the shared reading settings only once the drag ends.
 */
package com.bellaria.util;

import android.app.Activity;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Activity activity;
    final ThemePopup themePopup;

    BrightnessSeekListener(ThemePopup themePopup, Activity activity) {
        this.themePopup = themePopup;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ScreenBrightness.setScreenBrightness(activity, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // NOP
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving here rather than in onProgressChanged writes one preference commit per drag
        // instead of one per step.
        themePopup.readSetting.setBrightness(seekBar.getProgress());
    }
}

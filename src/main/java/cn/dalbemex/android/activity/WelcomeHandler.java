/*
 * Runs WelcomeActivity's startup steps by message. Message 0 loads device info and then makes the
 * directories. Message 1 opens SlidingActivity with the cover transition and closes the welcome
 * screen.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity welcomeActivity) {
        activity = welcomeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				activity.initDeviceInfo();
				activity.ensureDirectories();
				break;
			}

			case 1: {
				final Intent intent = new Intent();
				intent.setClass(activity, SlidingActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.cover_to_main, R.anim.cover_to_out);
				// Finishing after the transition is set removes the welcome screen from the back
				// stack, so Back from the main screen does not return to it.
				activity.finish();
				break;
			}
		}
		super.handleMessage(msg);
	}
}

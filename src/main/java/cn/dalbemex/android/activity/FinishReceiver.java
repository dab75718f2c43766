/*
 * Closes the activity given at construction whenever a broadcast arrives for which it is
 * registered, whatever the intent holds.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final Activity activity;

	FinishReceiver(Activity activity) {
        this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}

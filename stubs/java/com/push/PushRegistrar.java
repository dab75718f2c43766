// Stand-in for the app's push SDK wrapper com.push.PushRegistrar (registers the device with the
// push server and reports started activities). The push server is not rebuilt: no-ops.
package com.push;

import android.app.Activity;
import android.content.Context;

public class PushRegistrar {

	public void register(Context context) {
	}

	public void activityStarted(Activity activity) {
	}
}

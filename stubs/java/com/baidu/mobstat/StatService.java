// Stand-in for the Baidu Mobile Stats SDK's com.baidu.mobstat.StatService: onResume/onPause mark a
// page (an activity or a fragment) resumed and paused. Analytics are not collected here: no-ops.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}

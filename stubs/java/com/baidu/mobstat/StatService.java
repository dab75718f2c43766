// Stand-in for the Baidu Mobile Stats SDK's com.baidu.mobstat.StatService: a()/b() page
// resumed/paused for an activity, onResume/onPause for a fragment. Analytics are not collected
// here: no-ops.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}

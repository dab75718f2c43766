// Stand-in for the Baidu Mobile Stats SDK's (obfuscated) page tracker com.baidu.mobstat.d:
// a() page resumed, b() page paused. Analytics are not collected here: no-ops.
package com.baidu.mobstat;

import android.content.Context;

public class d {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}

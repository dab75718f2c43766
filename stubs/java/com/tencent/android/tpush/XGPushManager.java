// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.XGPushManager. The push server
// is not rebuilt. A push notification's intent carries the push's custom content; here it is the
// string extra "custom_content" of the intent that started the activity. onActivityStarted
// answers that click once (the extra is then taken off the intent), else null.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Intent;

public class XGPushManager {

	static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
			return null;
		}
		String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		intent.removeExtra(EXTRA_CUSTOM_CONTENT);
		return new XGPushClickedResult(customContent);
	}

	public static void onActivityStoped(Activity activity) {
	}
}

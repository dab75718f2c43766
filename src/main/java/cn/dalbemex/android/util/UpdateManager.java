/*
 * Opens the system app-details settings screen for the given package by using a package: URI.
 */
package cn.dalbemex.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开另一个浏览器的应用详情页，让用户清除它的默认设置
 */
public class UpdateManager {

	public void update(Activity activity, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + packageName));
		// If nothing handles the intent, startActivity throws ActivityNotFoundException.
		activity.startActivity(intent);
	}
}

/*
 * Click handler for the skin popup's local-wallpaper entry; it holds the popup to close and the
 * activity that launches the gallery picker.
 */
package cn.dalbemex.android.popup;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.dalbemex.android.activity.BrowserSettingActivity;

// 皮肤弹窗: 从相册选一张图作壁纸, 选图期间设置界面不关闭
class LocalWallpaperClickListener implements View.OnClickListener {
	private final FontSkinPopup popup;
	private final Activity activity;

	LocalWallpaperClickListener(FontSkinPopup popup, Activity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	public void onClick(View v) {
		popup.dismiss();
		// Cleared before startActivityForResult, because the launch pauses the settings activity.
		BrowserSettingActivity.finishOnPause = false;
		// Request code 1 must match the code the settings activity checks in its result handling.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}
}

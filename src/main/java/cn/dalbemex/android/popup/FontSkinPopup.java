/*
 * Skin picker built on the shared radio popup. The constructor also shows a local-wallpaper entry
 * when the host is the settings screen.
 */
package cn.dalbemex.android.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.dalbemex.android.activity.BrowserSettingActivity;
import cn.yuyan.android.activity.R;

/**
 * 选择皮肤 (0默认 1清新 2复古, 用字体大小的三个选项id); 在设置界面还可选本地壁纸(皮肤3)
 */
public class FontSkinPopup extends FontSizePopup {
	public FontSkinPopup(Context context, int current) {
		super(context, current, R.layout.popupwindow_font_skin, R.id.rg_font_skin);
		// 本地壁纸: 选图结果由BrowserSettingActivity.onActivityResult(1)处理
		View localWallpaper = layout.findViewById(R.id.tv_skin_local);
		// The cast to Activity happens only after this check; in any other host the entry is
		// removed from the layout.
		if (context instanceof BrowserSettingActivity) {
			localWallpaper.setOnClickListener(new LocalWallpaperClickListener(this, (Activity) context));
		} else {
			localWallpaper.setVisibility(View.GONE);
		}
	}
}

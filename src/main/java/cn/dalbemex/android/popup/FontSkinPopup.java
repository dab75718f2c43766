package cn.dalbemex.android.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.dalbemex.android.activity.BrowserSettingActivity;
import cn.yuyan.android.activity.R;

/**
 * 选择皮肤 (0默认 1清新 2复古, 用字体大小的三个选项id); 在设置界面还可选本地壁纸(皮肤3)
 */
public class FontSkinPopup extends PopupWindow {
	private final RadioGroup group;

	public FontSkinPopup(Context context, int current) {
		super(context);
		View layout = View.inflate(context, R.layout.popupwindow_font_skin, null);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));
		group = (RadioGroup) layout.findViewById(R.id.rg_font_skin);
		int[] ids = { R.id.rb_font_size_small, R.id.rb_font_size_normal, R.id.rb_font_size_big };
		if (current >= 0 && current < ids.length) {
			group.check(ids[current]);
		}
		// 本地壁纸: 选图结果由BrowserSettingActivity.onActivityResult(1)处理
		View localWallpaper = layout.findViewById(R.id.tv_skin_local);
		if (context instanceof BrowserSettingActivity) {
			localWallpaper.setOnClickListener(new LocalWallpaperClickListener(this, (Activity) context));
		} else {
			localWallpaper.setVisibility(View.GONE);
		}
	}

	public void setCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}
}

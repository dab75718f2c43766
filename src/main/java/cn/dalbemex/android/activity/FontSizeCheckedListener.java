/*
 * The three font-size radio ids select skins 0, 1 and 2. On each change, the popup and
 * SkinActivity close, the skin index is stored through skinManager, and the static home and
 * top-search layouts of MainFragment get matching backgrounds.
 */
package cn.dalbemex.android.activity;

import android.widget.RadioGroup;

import cn.yuyan.android.activity.R;

import cn.dalbemex.android.popup.FontSkinPopup;

import com.slidingmenu.ui.MainFragment;

class FontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SkinActivity activity;
    private final FontSkinPopup dialog;

	FontSizeCheckedListener(SkinActivity skinActivity,
            FontSkinPopup dialog) {
        activity = skinActivity;
        this.dialog = dialog;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		dialog.dismiss();
		// The screen only hosts the popup, so it closes with it.
		activity.finish();

		// Each radio id maps to one skin index and two background drawables. An id outside the
		// three cases changes nothing beyond closing the screen.
		switch (checkedId) {
			case R.id.rb_font_size_small:
				activity.skinManager.setSkin(0);
                // Both layouts are static and may be null before MainFragment builds its views. In
                // that case only the stored skin index changes here.
                if (MainFragment.homeLayout != null && MainFragment.topSearchLayout != null) {
                    MainFragment.homeLayout.setBackgroundResource(R.drawable.bg_index);
                    MainFragment.topSearchLayout.setBackgroundResource(R.drawable.bg_top_navigator2);
                }
				break;
			case R.id.rb_font_size_normal:
				activity.skinManager.setSkin(1);
                if (MainFragment.homeLayout != null && MainFragment.topSearchLayout != null) {
                    MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg2);
                    MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top2);
                }
				break;
			case R.id.rb_font_size_big:
				activity.skinManager.setSkin(2);
                if (MainFragment.homeLayout != null && MainFragment.topSearchLayout != null) {
                    MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg3);
                    MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top3);
                }
				break;
		}

	}
}

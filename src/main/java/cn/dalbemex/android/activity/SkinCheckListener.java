/*
 * Handles the skin choice in the settings popup. It closes the popup, stores skin code 0, 1 or 2,
 * labels the row, and repaints the title bar and the home page's layouts with the chosen skin's
 * backgrounds.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalbemex.android.popup.FontSkinPopup;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.MainFragment;

class SkinCheckListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	private final BrowserSettingActivity owner;

	private final FontSkinPopup popup;

	private final View rootView;

	SkinCheckListener(BrowserSettingActivity bsa, View rv, FontSkinPopup pop) {
		owner = bsa;
		rootView = rv;
		popup = pop;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		TextView label = (TextView) rootView.findViewById(R.id.tv_font_skin);
		popup.dismiss();
		switch (checkedId) {

		// The skin radio buttons reuse the font-size ids: small, normal and big select skins 0, 1
		// and 2.
		case R.id.rb_font_size_small:
			owner.settings.setSkin(0);
			label.setText(R.string.skin_moren);
			// The skin is saved even when MainFragment's static layouts are null; in that case no
			// background changes now, the title bar's included.
			if (MainFragment.homeLayout!=null&&MainFragment.topSearchLayout!=null) {
				owner.titleBar.setBackgroundResource(R.drawable.bg_top_navigator2);
				MainFragment.homeLayout.setBackgroundResource(R.drawable.bg_index);
				MainFragment.topSearchLayout.setBackgroundResource(R.drawable.bg_top_navigator2);
			}
			break;
		case R.id.rb_font_size_normal:
			owner.settings.setSkin(1);
			label.setText(R.string.skin_qingxin);
			if (MainFragment.homeLayout!=null&&MainFragment.topSearchLayout!=null) {
				owner.titleBar.setBackgroundResource(R.drawable.skin_top2);
				MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg2);
				MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top2);
			}
			break;
		case R.id.rb_font_size_big:
			owner.settings.setSkin(2);
			label.setText(R.string.skin_fugu);

			if (MainFragment.homeLayout!=null&&MainFragment.topSearchLayout!=null) {
				owner.titleBar.setBackgroundResource(R.drawable.skin_top3);
				MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg3);
				MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top3);
			}
			break;

		}

	}

}

/*
 * Handles the font-size choice in the settings popup. It closes the popup, stores size code 0, 1
 * or 2 for small, normal or big in the activity's settings, and sets the matching label on the
 * settings row.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalbemex.android.popup.FontSizePopup;
import cn.yuyan.android.activity.R;

class FontSizeCheckListener implements
android.widget.RadioGroup.OnCheckedChangeListener {

private final BrowserSettingActivity owner;

private final FontSizePopup popup;

private final View rootView;

FontSizeCheckListener(BrowserSettingActivity bsa,View rv,FontSizePopup pop) {
	owner = bsa;
	rootView = rv;
	popup = pop;
}

@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
	// The label is found in the settings screen's root view, not in the popup.
	TextView label = (TextView) rootView.findViewById(R.id.tv_font_size);
	popup.dismiss();
	switch (checkedId) {

	case R.id.rb_font_size_small:
		owner.settings.setFontSize(0);
		label.setText(R.string.font_small);
		break;
	case R.id.rb_font_size_normal:
		owner.settings.setFontSize(1);
		label.setText(R.string.font_normal);
		break;
	case R.id.rb_font_size_big:
		owner.settings.setFontSize(2);
		label.setText(R.string.font_big);
		break;

	}

}
}

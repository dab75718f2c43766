/*
 * Handles the user-agent choice in the settings popup. It closes the popup, stores code 0, 1 or 2
 * for the rb_ua_mobile, rb_ua_iphone and rb_ua_desk buttons in the activity's settings, and sets
 * the matching label on the settings row.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalbemex.android.popup.UserAgentPopup;
import cn.yuyan.android.activity.R;

class UserAgentCheckListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {

	private final BrowserSettingActivity owner;
	private final View rootView;

	private final UserAgentPopup popup;

	UserAgentCheckListener(BrowserSettingActivity bsa, View rv,
			UserAgentPopup pop) {
		owner = bsa;
		rootView = rv;
		popup = pop;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The label is found in the settings root view passed in, not in the popup.
		TextView label = (TextView) rootView.findViewById(R.id.tv_UA);
		popup.dismiss();
		switch (checkedId) {

		case R.id.rb_ua_mobile:
			owner.settings.setUserAgent(0);
			label.setText(R.string.Preferences_UA_mobile);
			break;
		case R.id.rb_ua_iphone:
			owner.settings.setUserAgent(1);
			label.setText(R.string.Preferences_UA_iphone);
			break;
		case R.id.rb_ua_desk:
			owner.settings.setUserAgent(2);
			label.setText(R.string.Preferences_UA_desk);
			break;
		}
	}
}

/*
 * On click, switches AddUrlWebActivity's pager to its second page. PageTabChangeListener then
 * updates the top background.
 */
package cn.dalbemex.android.activity;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final AddUrlWebActivity activity;

	SecondTabClickListener(AddUrlWebActivity addUrlWebActivity) {
        activity = addUrlWebActivity;
	}

	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}

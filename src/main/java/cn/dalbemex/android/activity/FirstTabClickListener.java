/*
 * On click, switches AddUrlWebActivity's pager to its first page. PageTabChangeListener then
 * updates the top background.
 */
package cn.dalbemex.android.activity;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final AddUrlWebActivity activity;

	FirstTabClickListener(AddUrlWebActivity addUrlWebActivity) {
        activity = addUrlWebActivity;
	}

	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}

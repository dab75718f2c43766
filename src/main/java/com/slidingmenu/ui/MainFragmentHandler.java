/*
 * Carries out MainFragment's UI changes chosen by message code. Code 0 toggles full-screen mode
 * together with the title and tool bars. Code 1 calls loadHiddenIndex, code 2 shows the home
 * marking unless night mode is on, and code 3 loads the URL in msg.obj into the current tab.
 */
package com.slidingmenu.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

class MainFragmentHandler extends Handler{
	final MainFragment mainFragment;
	MainFragmentHandler(MainFragment mainFragment){
		this.mainFragment = mainFragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// When barsShown is false, this branch enters full screen, hides both bars and
				// sets the flag to true. The else branch undoes all of that, so each code-0
				// message toggles the state.
				if (!MainFragment.barsShown) {
					mainFragment.enterFullscreen();
					// The bars animate out only if they are not already gone, so a repeated hide
					// skips the animation.
					if (MainFragment.topTitleBar.getVisibility() != View.GONE) {
						MainFragment.topTitleBar.startAnimation(ToolUtils
								.loadAnimation(mainFragment.context,
										R.anim.translate_anim_top_up));
						MainFragment.topTitleBar.setVisibility(View.GONE);
						MainFragment.bottomToolBar.startAnimation(ToolUtils
								.loadAnimation(mainFragment.context,
										R.anim.translate_anim_top_down));
						MainFragment.bottomToolBar.setVisibility(View.GONE);
					}
					MainFragment.homeScreenButton.setVisibility(View.VISIBLE);
					MainFragment.barsShown = true;
				} else {
					mainFragment.exitFullscreen();
					// Only the top bar's visibility is checked, so both bars are restored
					// together.
					if (MainFragment.topTitleBar.getVisibility() != View.VISIBLE) {
						MainFragment.topTitleBar.setVisibility(View.VISIBLE);
						MainFragment.bottomToolBar.setVisibility(View.VISIBLE);
					}
					MainFragment.barsShown = false;
					MainFragment.homeScreenButton.setVisibility(View.GONE);
				}
				break;
			case 1:
				mainFragment.loadHiddenIndex();
				break;
			case 2:
				if (!mainFragment.skinSettings.isNightMode()) {
					MainFragment.homeMarking.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				// msg.obj must be non-null, because its toString() is used as the URL.
				TabManager.getInstance().loadUrlInCurrent(msg.obj.toString(), mainFragment.context);
				break;
		}
		super.handleMessage(msg);
	}
}

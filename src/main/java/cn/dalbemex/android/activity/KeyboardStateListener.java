/*
 * Shows SearchActivity's prompt container for keyboard state -3 and hides it for -2 and -1. Any
 * other state leaves it as it is.
 */
package cn.dalbemex.android.activity;

import android.view.View;

import cn.dalbemex.android.view.ResizeLineLayout;

class KeyboardStateListener implements ResizeLineLayout.onKybdsChangeListener {
    final SearchActivity activity;

	KeyboardStateListener(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	public void onKeyBoardStateChange(int keyBoardState) {
		switch (keyBoardState) {
			case -3: {
				activity.promptContainer.setVisibility(View.VISIBLE);
				break;
			}

			case -2: {
				// INVISIBLE rather than GONE keeps the container's space, so the surrounding views
				// do not shift.
				activity.promptContainer.setVisibility(View.INVISIBLE);
				break;
			}

			case -1: {
				activity.promptContainer.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}

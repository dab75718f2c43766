/*
 * Shows the tab of the tapped row in the right-hand list and closes the sliding menu with argument
 * 1.
 */
package com.slidingmenu.ui;

import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;

class RightTabSelectListener implements View.OnClickListener {
    final RightFragment fragment;

    RightTabSelectListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onClick(View v) {
        int index, newCurrentPosition;
        index = (Integer) v.getTag();
        // Adds 1 because row tags are zero-based and TabManager positions are not, so row 0 shows
        // tab 1.
        newCurrentPosition = index + 1;
        TabManager.getInstance().showTab(newCurrentPosition);
        ((SlidingActivity) fragment.getActivity()).closeMenu(1);
    }
}

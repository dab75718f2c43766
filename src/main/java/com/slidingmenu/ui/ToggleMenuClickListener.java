/*
 * Click handler that closes the sliding menu through the host activity, passing -1.
 */
package com.slidingmenu.ui;

import android.view.View;

class ToggleMenuClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ToggleMenuClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        ((SlidingActivity) fragment.getActivity()).closeMenu(-1);
    }

}

/*
 * Close button handler for a tab row in the right-hand tab list.
 */
package com.slidingmenu.ui;

import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;

class RightItemRemoveListener implements View.OnClickListener {
    final RightFragment fragment;

    RightItemRemoveListener(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void onClick(View v) {

        int index = (Integer) v.getTag();
        System.out.println(index);
        // The tag is the zero-based row, while TabManager counts from 1, so row 0 removes tab 1;
        // the row view goes only if removal succeeds.
        if (TabManager.getInstance().removeTab(index + 1)) {
            fragment.tabContainer.removeViewAt(index);
            fragment.refreshTabs();
        }
    }
}

/*
 * Switches the main menu's pager to page 0, which is the left page because MainMenuPopup adds it
 * first.
 */
package cn.dalbemex.android.popup;

import android.view.View;

import cn.dalbemex.android.activity.api.HorizontalPager;

class PagerFirstClickListener implements View.OnClickListener {
    final MainMenuPopup menuPopup;
    private final HorizontalPager pager;

    PagerFirstClickListener(MainMenuPopup mainmenupopup, HorizontalPager pager) {
        menuPopup = mainmenupopup;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        pager.setCurrentPage(0, true);
    }
}

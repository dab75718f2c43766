/*
 * Switches the main menu's pager to page 1, the right-hand tool page that MainMenuPopup adds
 * second.
 */
package cn.dalbemex.android.popup;

import android.view.View;

import cn.dalbemex.android.activity.api.HorizontalPager;

class PagerSecondClickListener implements View.OnClickListener {
    final MainMenuPopup menuPopup;
    private final HorizontalPager pager;

    PagerSecondClickListener(MainMenuPopup mainmenupopup, HorizontalPager pager) {
        menuPopup = mainmenupopup;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        pager.setCurrentPage(1, true);
    }
}

/*
 * Closes the main menu when the outer layout around its pages is tapped. It then hides both bars
 * if they are shown and the current tab is away from the home page.
 */
package cn.dalbemex.android.popup;

import android.view.View;

import cn.dalbemex.android.activity.api.TabManager;

import com.slidingmenu.ui.MainFragment;

class MainMenuRelatClickListener implements View.OnClickListener {
    final MainMenuPopup menuPopup;

    MainMenuRelatClickListener(MainMenuPopup mainmenupopup) {
        menuPopup = mainmenupopup;
    }

    @Override
    public void onClick(View view) {
        menuPopup.dismiss();
        if (MainFragment.barsShown && !TabManager.currentWebView.isBackToHomePage) {
            MainFragment.topTitleBar.setVisibility(View.GONE);
            MainFragment.bottomToolBar.setVisibility(View.GONE);
        }
    }
}

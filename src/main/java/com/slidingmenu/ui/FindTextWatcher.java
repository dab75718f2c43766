/*
 * Drives in-page search as the user types: each text change marks the current web view's find bar
 * as up, then highlights every match of the whole typed text and logs the match count.
 */
package com.slidingmenu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomWebView;

class FindTextWatcher implements TextWatcher {

    final MainMenuClickListener clickListener;

    FindTextWatcher(MainMenuClickListener mainMenuClickListener) {
        clickListener = mainMenuClickListener;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The flag is set by reflection, so a missing or failing setFindIsUp only prints a
            // stack trace and the search below still runs.
            CustomWebView.class.getMethod("setFindIsUp", Boolean.TYPE).invoke(TabManager.currentWebView, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int result = TabManager.currentWebView.findAll(s.toString());
        Logger.infoObject(this, "页内搜索 = " + result);
    }
}

/*
 * Closes the popup menu when the menu or back key goes down and consumes that press; other keys
 * and key-up events return false and pass on.
 */
package com.bellaria.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener
{
    final MenuPopupWindow menu;

    MenuKeyListener(MenuPopupWindow menu)
    {
        this.menu = menu;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            menu.dismiss();
            return true;
        }
        return false;
    }
}

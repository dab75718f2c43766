/*
 * Rebinds the right fragment's views from its root view on each message, whatever its what code.
 */
package com.slidingmenu.ui;

import android.os.Handler;
import android.os.Message;

class RightFragmentHandler extends Handler {

    final RightFragment fragment;

    RightFragmentHandler(RightFragment rightFragment) {
        fragment = rightFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.bindViews(fragment.rootView);
    }
}

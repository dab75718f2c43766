/*
 * Closes the popup menu on a Menu or Back key-down and consumes the key; other keys and key-up
 * events pass through.
 */
package cn.dalbemex.android.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 菜单键或返回键按下时关闭弹出菜单
 */
class PopupKeyListener implements View.OnKeyListener {
	final IPopupMenu menu;

	PopupKeyListener(IPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			menu.dismiss();
			return true;
		}
		return false;
	}
}

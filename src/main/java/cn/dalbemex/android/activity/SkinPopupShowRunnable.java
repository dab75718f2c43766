/*
 * Shows the given popup centred over the anchor's window when run. Wrapping it as a Runnable lets
 * the caller post the call instead of showing the popup immediately.
 */
package cn.dalbemex.android.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

// 皮肤界面: 窗口就绪后在中间显示皮肤弹窗
class SkinPopupShowRunnable implements Runnable {
	private final PopupWindow popup;
	private final View anchor;

	SkinPopupShowRunnable(PopupWindow popup, View anchor) {
		this.popup = popup;
		this.anchor = anchor;
	}

	public void run() {
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}

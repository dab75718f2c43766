package com.slidingmenu.lib;

/**
 * Told when a side menu starts to close; tabPosition is the caller's code, -1 for a drag.
 */
public interface OnCloseListener {
	void onClose(int tabPosition, Side side);
}

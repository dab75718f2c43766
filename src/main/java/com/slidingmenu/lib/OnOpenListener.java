package com.slidingmenu.lib;

/**
 * Told when a side menu starts to open; tabPosition is the caller's code, -1 for a drag.
 */
public interface OnOpenListener {
	void onOpen(int tabPosition, Side side);
}

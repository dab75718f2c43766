package com.slidingmenu.lib;

/**
 * The side of the sliding menu that an open or close callback is about.
 */
public enum Side {
	LEFT, RIGHT
}

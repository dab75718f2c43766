/*
 * Pairs a background drawable with a text colour and keeps six such themes in a static list. The
 * first five use black text and the last uses grey. Settings and the theme popup refer to a theme
 * by its index in that list.
 */
package com.bellaria.util;

import android.graphics.Color;

import cn.yuyan.android.activity.R;

import java.util.ArrayList;

public class ReadTheme {
	public static ArrayList THEMES;
	public int backgroundRes;
	int textColor;

	static {
		THEMES = new ArrayList();
		THEMES.add(new ReadTheme(R.drawable.r_theme_01, Color.BLACK));
		THEMES.add(new ReadTheme(R.drawable.r_theme_2, Color.BLACK));
		THEMES.add(new ReadTheme(R.drawable.r_theme_3, Color.BLACK));
		THEMES.add(new ReadTheme(R.drawable.r_theme_4, Color.BLACK));
		THEMES.add(new ReadTheme(R.drawable.r_theme_15, Color.BLACK));
		THEMES.add(new ReadTheme(R.drawable.r_theme_5, Color.GRAY));
	}

	public ReadTheme(int backgroundRes, int textColor) {
		this.backgroundRes = backgroundRes;
		this.textColor = textColor;
	}
}

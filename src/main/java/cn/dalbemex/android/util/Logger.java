/*
 * Thin wrapper over android.util.Log that drops every message while the static enabled flag is
 * false. Methods taking a String tag log under that tag. Methods taking an Object use that
 * object's simple class name as the tag.
 */
package cn.dalbemex.android.util;

import android.util.Log;

/**
 * 日志输出类
 */
public final class Logger {
	public static boolean enabled = true;

	public static void debug(Object source, String message) {
		if (enabled)
			Log.d(source.getClass().getSimpleName(), message);
	}

	/**
	 * Builds one line per item as prefix + item + suffix and logs them together as a single info
	 * entry. A null prefix or item prints as "null", and no items give an empty entry.
	 */
	public static void printArray(Object source, String prefix,
			String suffix, Object... items) {
		if (enabled) {
			StringBuilder builder = new StringBuilder();
			int i = 0;
			int j = items.length;
			while (i < j) {
				Object item = items[i];
				builder.append(new StringBuilder(String
						.valueOf(prefix)).append(item)
						.append(suffix).append("\n").toString());
				i++;
			}
			Log.i(source.getClass().getSimpleName(), builder
					.toString());
		}
	}

	public static void info(String tag, String message) {
		if (enabled)
			Log.i(tag, message);
	}

	public static void infoObject(Object source, String message) {
		if (enabled)
			Log.i(source.getClass().getSimpleName(), message);
	}

	public static void error(String tag, String message) {
		if (enabled)
			Log.e(tag, message);
	}

	public static void warn(Object source, String message) {
		if (enabled)
			Log.w(source.getClass().getSimpleName(), message);
	}

	public static void errorObject(Object source, String message) {
		if (enabled)
			Log.e(source.getClass().getSimpleName(), message);
	}
}

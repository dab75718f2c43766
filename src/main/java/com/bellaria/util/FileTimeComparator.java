/*
 * Orders File objects newest first by last-modified time, using the sign of the long difference
 * instead of casting it to int.
 */
package com.bellaria.util;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		File file = (File) o1;
		File file2 = (File) o2;
		long diff = file.lastModified() - file2.lastModified();
		if (diff < 0)
			return 1;
		else if (diff > 0)
			return -1;
		return 0;
	}
}

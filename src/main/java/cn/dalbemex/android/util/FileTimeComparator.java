/*
 * Orders File objects newest first by lastModified: a later time sorts before an earlier one, and
 * equal times compare as 0.
 */
package cn.dalbemex.android.util;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {

	public int compare(Object first, Object second) {
		File file1 = (File) first;
		File file2 = (File) second;
		long l = file1.lastModified() - file2.lastModified();
		int i = 0;
		if (l < 0)
			i = 1;
		else if (l > 0)
			i = -1;
		return i;
	}
}

package com.bellaria.filetype;

/**
 * Tells the charset of a text file from its first bytes: a byte order mark, else UTF-8 when the
 * bytes are valid UTF-8, else GBK.
 */
public class FileTypeDetector {

	private static final int GBK = 0;
	private static final int UTF8 = 1;
	private static final int UTF16LE = 2;
	private static final int UTF16BE = 3;
	/** Java charset names, indexed by what detect returns. */
	public static String[] TYPE_NAMES = { "GBK", "UTF-8", "UTF-16LE", "UTF-16BE" };

	/**
	 * @param head the first bytes of the file; a sequence cut off at the end of it is allowed
	 * @return an index into TYPE_NAMES
	 */
	public int detect(byte[] head) {
		if (head.length >= 3 && (head[0] & 0xff) == 0xef && (head[1] & 0xff) == 0xbb && (head[2] & 0xff) == 0xbf) {
			return UTF8;
		}
		if (head.length >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xfe) {
			return UTF16LE;
		}
		if (head.length >= 2 && (head[0] & 0xff) == 0xfe && (head[1] & 0xff) == 0xff) {
			return UTF16BE;
		}
		return isUtf8(head) ? UTF8 : GBK;
	}

	private boolean isUtf8(byte[] b) {
		int i = 0;
		while (i < b.length) {
			int c = b[i] & 0xff;
			int follow;
			if (c < 0x80) {
				follow = 0;
			} else if (c >= 0xc2 && c <= 0xdf) {
				follow = 1;
			} else if (c >= 0xe0 && c <= 0xef) {
				follow = 2;
			} else if (c >= 0xf0 && c <= 0xf4) {
				follow = 3;
			} else {
				return false;
			}
			for (int k = 1; k <= follow; k++) {
				if (i + k >= b.length) {
					return true;
				}
				if ((b[i + k] & 0xc0) != 0x80) {
					return false;
				}
			}
			i += follow + 1;
		}
		return true;
	}
}

/*
 * Checks that FileTypeDetector names the charset of one short Chinese text encoded as GBK, UTF-8,
 * big-endian UTF-16 and little-endian UTF-16 with a byte-order mark.
 */
package com.bellaria.filetype;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FileTypeDetectorTest {

	private static final String TEXT = "第一章 风起\n天色渐晚，他推开了门。";

	/** The first 512 bytes of a file, as Utils.detectFileType reads them. */
	private static String detect(byte[] file) {
		// Arrays.copyOf pads short samples with zero bytes and cuts long ones, so the detector
		// sees exactly 512 bytes; its index picks the name from TYPE_NAMES.
		return FileTypeDetector.TYPE_NAMES[new FileTypeDetector().detect(Arrays.copyOf(file, 512))];
	}

	@Test
	public void tellsGbkUtf8AndUtf16Apart() throws Exception {
		assertEquals("GBK", detect(TEXT.getBytes("GBK")));
		assertEquals("UTF-8", detect(TEXT.getBytes("UTF-8")));
		StringBuilder longText = new StringBuilder("a");
		// Grows to at least 400 characters, far more than 512 bytes in UTF-8, so the copy
		// truncates instead of padding.
		while (longText.length() < 400) {
			longText.append(TEXT);
		}
		// 512 bytes end in the middle of a character
		assertEquals("UTF-8", detect(longText.toString().getBytes("UTF-8")));
		// Java's "UTF-16" encoder writes big-endian bytes behind an FE FF byte-order mark.
		assertEquals("UTF-16BE", detect(TEXT.getBytes("UTF-16")));
		byte[] le = TEXT.getBytes("UTF-16LE");
		// "UTF-16LE" writes no byte-order mark, so FF FE is put in front by hand.
		byte[] withBom = new byte[le.length + 2];
		withBom[0] = (byte) 0xff;
		withBom[1] = (byte) 0xfe;
		System.arraycopy(le, 0, withBom, 2, le.length);
		assertEquals("UTF-16LE", detect(withBom));
	}
}

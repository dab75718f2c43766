/*
 * Flattens a downloaded zip or rar archive into one text file: each file entry, in archive order,
 * is appended to destPath with nothing between entries, and directory entries are skipped.
 */
package com.bellaria.util;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压下载的书：压缩包里的文件依次写进一个 txt 文件
 */
public class ArchiveUtil {

	public static void unzip(File zip, String destPath) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		OutputStream output = new FileOutputStream(destPath);
		try {
			java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				InputStream input = zipFile.getInputStream(entry);
				int read;
				while ((read = input.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				input.close();
			}
		} finally {
			output.close();
			zipFile.close();
		}
	}

	public static void unrar(String rarPath, String destPath) throws IOException {
		OutputStream output = new FileOutputStream(destPath);
		Archive archive = null;
		try {
			archive = new Archive(new File(rarPath));
			FileHeader header;
			while ((header = archive.nextFileHeader()) != null) {
				if (!header.isDirectory()) {
					archive.extractFile(header, output);
				}
			}
		} catch (RarException e) {
			// RarException is wrapped so both methods report failure only as IOException.
			throw new IOException(e);
		} finally {
			output.close();
			if (archive != null) {
				archive.close();
			}
		}
	}
}

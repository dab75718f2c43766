package com.bellaria.model;

import java.io.File;

/**
 * A row of the folder browser: a folder (with its number of entries), a text file (with its
 * size and date) or the way back to the parent folder.
 */
public class FolderItem {

	private File file;
	private String name;
	private int icon;
	private int count;
	private String modifiedTime;
	private String size;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}

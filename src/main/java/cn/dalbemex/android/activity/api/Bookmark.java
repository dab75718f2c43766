/*
 * Mutable holder with public id, name and url fields and no behavior.
 */
package cn.dalbemex.android.activity.api;

/**
 * 书签（bookmark 表的一行）
 */
public class Bookmark {
	public int id;
	public String name;
	public String url;
}

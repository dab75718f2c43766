/*
 * Static holders shared across screens: the home grid's list and its webapp table object.
 */
package com.cn.theodore.util;

import java.util.ArrayList;

import cn.dalbemex.android.activity.api.WebApp;

/**
 * 首页网址格子的数据: navList就是格子显示的列表, navDb是它的webapp表
 */
public class NavData {
	public static ArrayList navList;
	public static WebApp navDb;
}

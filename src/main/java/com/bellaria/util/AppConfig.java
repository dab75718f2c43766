/*
 * Holds app-wide settings as public static fields that any class can read or reassign: reader
 * option tables, colors, shared text and book-list state, service addresses, mode flags, broadcast
 * action names and cover images.
 */
package com.bellaria.util;

import cn.yuyan.android.activity.R;

import java.util.ArrayList;

public class AppConfig {
	
	public static int[] fontSizes = {12, 13, 14, 15, 16, 17, 18, 20, 22, 24};//字号列表
	/**
	 * Each color is an ARGB int with full alpha.
	 */
	public static int[] backgroundColors = { //背景列表
		0xff000000,
		0xff1125ba,
		0xff144764,
		0xff158fda,
		0xff492a22,
		0xff557623,
		0xff7bbf19,
		0xff923cf4,
		0xff9c9897,
		0xffcd0102,
		0xffd11acc,
		0xffffffff};
	
	public static int[] levelValues = {1, 2, 3, 4, 5, 6};//目录 h1 -- h6
	public static int[] levelValues2 = {1, 2, 3, 4, 5, 6};//目录 h1 -- h6
	
	/**
	 * Seven entries, each either opaque black or opaque white.
	 */
	public static int[] themeColors = {
		0xff000000, 
		0xffffffff, 
		0xff000000, 
		0xffffffff, 
		0xff000000, 
		0xff000000, 
		0xff000000,};
	
	public static String platformName = "android";
	public static String lastText = "";
	public static String searchText = "";
	public static ArrayList bookList = new ArrayList();
	
	public static String packageName = "com.bellaria.activity";
	/** 章节列表地址，后接 "<书号>/page/<页>/uid/<uid>/ukey/<ukey>/packtype/6/ver/12" */
	public static String chapterListUrl = "http://chapters.example/chapter/list/";
	//匹配html内a中的属性
	public static String urlPattern = "<a[\\s\\S]*?href=(\"|'|)([\\s\\S]+?)\\1[\\s\\S]*?>([\\s\\S]*?)</a>";
	/**
	 * The modes are bit flags: modeThree equals modeOne and modeTwo combined, and modeFour is the
	 * next free bit.
	 */
	public static int modeOne = 0b01;
	public static int modeTwo = 0b10;
	public static int modeThree = 0b11;
	public static int modeFour = 0b100;
	
	/**
	 * Action names for broadcasts; senders and receivers must use the same strings.
	 */
	public static String flushAction = "cn.shuk.android.activity.flushData";
	public static String deleteAction = "cn.shuk.android.activity.deleteData";
	public static String homeTabAction = "com.shuk.android.activity.home.tab";
	
	/** 随机封面 */
	public final static int[] coverImages = {
		R.drawable.r_cover_01,
	};
	
	public static int getRandomCover() {
		// randomInt(length, 0) returns an index from 0 to length - 1, so with one entry it is
		// always 0.
		int num = Utils.randomInt(coverImages.length, 0);
		return coverImages[num];
	}

}

/*
 * Holds app-wide static values: storage paths built on the external storage root, browser
 * user-agent strings, and the update, feedback and search URLs. Most are final. skey,
 * sessionValue, the flags, the user agents, platform and baiduSearchUrl are plain mutable statics
 * shared by all readers.
 */
package cn.dalbemex.android.util;

import android.os.Environment;

import java.util.ArrayList;

/**
* 系统常量类
*/
public class Constants {

	/**
	 * Read once at class initialisation, so every path below keeps the storage root seen at that
	 * moment.
	 */
	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	// 目录根
	public static final String appDir = externalStorageDir + "/dalbemex/";
	// 下载目录
	public static final String downloadDir = externalStorageDir + "/dalbemex/download/";
	// 网页图标目录
	public static final String webIconDir = externalStorageDir + "/dalbemex/webicon/";
	// 各类网页图标保存目录
	public static final String usuallyIconDir = externalStorageDir + "/dalbemex/webicon/usally/";
	public static final String historyIconDir = externalStorageDir + "/dalbemex/webicon/history/";
	public static final String bookmarkIconDir = externalStorageDir + "/dalbemex/webicon/bookmark/";
	public static final String choicenessIconDir = externalStorageDir + "/dalbemex/webicon/choiceness/";
	public static final String searchIconDir = externalStorageDir + "/dalbemex/webicon/search/";
	/**
	 * riconDir and rapkDir sit under appDir, while tempDir and saveApkDir hang directly off the
	 * storage root.
	 */
	public static final String riconDir = externalStorageDir + "/dalbemex/ricon/";
	public static final String rapkDir = externalStorageDir + "/dalbemex/rapk/";
	// 临时图片目录
	public static final String tempDir = externalStorageDir + "/tempsaveaa/";
	// 保存下载的apk
	public static final String saveApkDir = externalStorageDir + "/saveapk/";
	
	// 附加在更新地址后的skey
	public static String skey = "";
	public static String sessionValue = "";
	/**
	 * final fixes only the reference; any caller can still change the raw list itself, and the
	 * change is seen by all.
	 */
	public static final ArrayList emptyList = new ArrayList();
	public static boolean flagQ = false;

	public static String platform = "android";

	public static String mobileUserAgent = "Mozilla/5.0 (Linux; U; Android 2.3; zh-CN; MI-ONEPlus) AppleWebKit/534.13 (KHTML, like Gecko) SwiftBrowser/1.0.2.0 Mobile Safari/534.13";
	public static String iphoneUserAgent = "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3";
	public static String desktopUserAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.7 (KHTML, like Gecko) Chrome/7.0.517.44 Safari/534.7";

	public static boolean flagV = false;

	/**
	 * Built on each call, so it carries whatever skey holds at that moment.
	 */
	public static String getUpdateUrl() {
		return "http://update.example/index.php?r=android/update&sid=7&appver=7&type=6&channel=3018&skey="
				+ Constants.skey;
	}

	// 意见反馈地址, 与更新地址同一服务器; 参数content、contact附在后面
	public static final String feedbackUrl = "http://update.example/index.php?r=android/feedback";

	/**
	 * keyword is appended without URL encoding, so callers pass it already encoded.
	 */
	public static String getSuggestUrl(String keyword) {
		return "http://m.baidu.com/su?from=YOUR_BAIDU_FROM_ID&wd=" + keyword
				+ "&ie=utf-8&action=opensearch";
	}

	public static String baiduSearchUrl = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=";

}

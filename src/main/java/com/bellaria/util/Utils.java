/*
 * Static helpers for the reader: dp conversion, random numbers, screen size lookup, toasts with a
 * custom layout, size formatting, file type detection from leading bytes, garbled-text checks,
 * file writing and cover downloads. getScreenSize keeps the first measured width and height in
 * static fields for the rest of the process. downloadCover starts a new thread for each call and
 * returns at once.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalbemex.android.activity.DalbemexApplication;
import cn.yuyan.android.activity.R;

import com.bellaria.filetype.FileTypeDetector;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	private static int screenWidth;
	private static int screenHeight;
	/**
	 * 将dp/dip转换成px
	 */
	public static int dpToPx(final float dpValue) {
		final float scale = DalbemexApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result. For example, 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/** 随机整数  */
	public static int randomInt(int max, int min) {
		// Math.random() is below 1, so the result lies in [min, max) and max comes first. For
		// example, randomInt(5, 2) returns 2, 3 or 4.
		return (int) (Math.random() * (max - min) + min);
	}

	/** 获取屏幕尺寸，type为0取宽度，为1取高度 */
	public static int getScreenSize(int type, Activity activity) {
		// A type other than 0 or 1 returns 0. The activity is used only on the first call for each
		// type.
		int res = 0;
		if (type == 0) {
			if (screenWidth == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenWidth = dm.widthPixels; // 获取分辨率宽度
			}
			res = screenWidth;
		} else if (type == 1) {
			if (screenHeight == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				screenHeight = dm.heightPixels; // 获取分辨率高度
			}
			res = screenHeight;
		}
		return res;
	}
	
	public static Toast makeToast(Context ctx, String txt){
		// The blank text is replaced by the custom view, whose TextView carries the message.
		Toast toast = Toast.makeText(ctx, "", 2);
		View view = View.inflate(ctx, R.layout.item_toast, null);
		TextView text = (TextView)view.findViewById(R.id.toast_tv);
		text.setText(txt);
		toast.setView(view);
		return toast;
	}

	/** 格式化文件容量 */
	public static String formatFileSize(double size) {
		String res = "";
		// Sizes below 1,048,576 bytes are shown in Kb and larger ones in Mb. At most two decimals
		// are kept by cutting, not rounding: 1536 gives "1.5Kb" and 3,000,000 gives "2.86Mb".
		if (size < 1048576) {
			res = size / 1024 + "";
			int index = res.indexOf(".") + 3;
			// When fewer than two decimals exist, the cut is clamped to the end of the string.
			if (index > res.length()) {
				index = res.length();
			}
			res = res.substring(0, index) + "Kb";
		} else {
			res = size / 1048576 + "";
			int index = res.indexOf(".") + 3;
			if (index > res.length()) {
				index = res.length();
			}
			res = res.substring(0, index) + "Mb";
		}
		return res;
	}

	/** 检测文件类型 */
	public static String detectFileType(String filePath) {
		String result = null;
		RandomAccessFile fileIn = null;
		try {
			fileIn = new RandomAccessFile(filePath, "r");
			// Only the first 512 bytes are examined, and for a shorter file the rest of the buffer
			// stays zero. Any failure, such as a missing file, returns null.
			byte[] b = new byte[512];
			fileIn.read(b);
			FileTypeDetector detector = new FileTypeDetector();
			result = FileTypeDetector.TYPE_NAMES[detector.detect(b)];
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(fileIn != null){
				try {
					fileIn.close();
				} catch (Exception e2) {}
			}
		}
		return result;
	}

	/** 数组转为集合 */
	public static List toIntList(int[] numberArr) {
		List list = new ArrayList();
		for(int str : numberArr){
			list.add(str);
		}
		return list;
	}

	/** 数组转为集合 */
	public static List toStringList(String[] strs) {
		List list = new ArrayList();
		for(String str : strs){
			list.add(str);
		}
		return list;
	}

	/** 检测SD卡是否可用 */
	public static boolean isSdCardMounted() {
		boolean sdExist = false;
		try {
			// A card mounted read-only reports a different state, so this gives false.
			sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return sdExist;
	}

	/** 判断是否为中文字符*/
	public static boolean isChineseChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// General punctuation, CJK symbols and full-width forms count here as well as ideographs.
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
	

	/** 判断是否为乱码*/
	public static boolean isGarbledText(String strName, String encode) {
		// The first alternative matches any whitespace, so all whitespace is removed before
		// punctuation is stripped.
		String regEx = "\\s*|\t*|\r*|\n*";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strName);
		strName = m.replaceAll("");
		strName = strName.replaceAll("\\p{P}", "").trim();
		int maxLength = strName.toCharArray().length;
		float errorLength = 0;
		boolean isUtf8 = false;
		// 判断是否是utf-8编码
		if(encode.trim().equalsIgnoreCase("utf-8")){
			isUtf8 = true;
		}
		for (int i = 0; i < strName.length(); i++) {
			char c = strName.charAt(i);
			// 判断是否为utf-8编码并且是否为乱码
			if(isUtf8){
				// With utf-8, a single character that is not a letter, not a digit and not counted
				// by isChineseChar marks the text garbled at once.
				if (!Character.isLetterOrDigit(c) && !isChineseChar(c)) {
					errorLength++;
					return true;
				}
			}else{
				if (!Character.isLetterOrDigit(c) && !isChineseChar(c)) {
					errorLength++;
				}
			}
		}
		// Other encodings count as garbled when more than 1% of the remaining characters fail. For
		// example, 2 of 200 gives 0.01 and false, while 3 of 200 gives 0.015 and true. Text that
		// is empty after stripping gives 0/0, which is NaN and compares false.
		float errorRatio = errorLength/maxLength;
		Log.i("Messy", "比例 :　" + errorRatio);
		if(errorRatio > 0.01){
			return true;
		}
		return false;
	}
		
	/** 时间戳的生成 */
	public static long currentTimeSeconds(){
		// Milliseconds divided by 1000, with the fraction dropped.
		return new java.util.Date().getTime() / 1000L;
	}
	
	public static void showNotice(Context context, String text){
		makeToast(context, text).show();
	}	
	
	public static void reportEvent(String appId, String eventId) {
	}


	/** 写入文件，目标路径，内容*/
	public static void writeFile(String path, String str) throws IOException {  
		// FileWriter replaces any existing content and uses the platform default charset. The
		// parent folder must already exist, otherwise an IOException is thrown.
		File file = new File(path);
		if(!file.exists())
			file.createNewFile();
		FileWriter fr;
		fr = new FileWriter(file);
		fr.write(str);
		fr.close();
	}  
	
	/** 下载图书封面 */
	public static void downloadCover(String url, String name) {
		// The cover is saved as name plus ".jpg", and failures are not reported back to the
		// caller.
		CoverDownloader downloader = new CoverDownloader(url, name);
		Thread t = new Thread(downloader);
		t.start();
	}

}

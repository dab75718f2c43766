/*
 * Holds the reader's layout and preference state as a process-wide singleton backed by the private
 * "read_set" SharedPreferences. The first getInstance call captures an activity for the
 * constructor. The constructor reads the screen size and dimensions, then either seeds every
 * preference with defaults when the store is empty or loads the stored values. It then derives the
 * page geometry: line height, row count, content width, text left offset and page capacity. Each
 * setter updates its field and commits at once. setFontSize, setLineSpace and setOrientation also
 * recompute the affected geometry, and setTheme recolours both paints.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import cn.yuyan.android.activity.R;

public class ReadSettings {
	
	/**
	 * Timeouts in milliseconds: 1, 3, 5 and 10 minutes, and 6 hours. The first-run default is the
	 * last entry.
	 */
	public static final int[] SCREEN_LOCK_TIMEOUTS = new int[]{60000, 180000, 300000, 600000, 21600000};
	
	/**
	 * Static because the private constructor takes no arguments. getInstance sets it just before
	 * it constructs the instance.
	 */
	private static Activity activity;
	private final String TAG = "ReadSetting";
	private SharedPreferences preferences;
	private static ReadSettings instance;//单例
	private int fontSize, lineSpace;
	private int drawMode;
	private int scrollInterval;
	private int readMode;
	private int readScene;
	private int brightness;
	private ReadTheme theme;
	private int screenLightOn;
	/*
	 * 音量键控制翻页
	 * */
	private int volumeTurnPage;
	/*
	 * 音量键控制滚屏
	 * */
	private int volumeScrollVel;
	/*
	 * 字体类型
	 * */
	private int fontStyle;
	/*
	 * 字体路径
	 * */
	private String fontTypeface;
	/*
	 * 屏幕方向 (默认为 1)
	 * */
	private int orientation  = 1;
	public int screenWidth, screenHeight;
	public int dimenLarge, dimenMedium, dimenSmall;
	public int topBottomMargin;       //上下边距
	private int leftRightMargin;      //左右边距
	public int bottomOffset;    //底部偏移
	public int thinSpacing;        //最小字距
	public int columnGap;            //列距
	public int spaceRatio;            //空格比例
	public Paint textPaint;                //文字画笔
	public Paint infoPaint;                //小字画笔
	private int lineHeight;                //行高
	public int rowCount;                //行数
	private float contentWidth;            //内容区域宽 = 除掉左右边距之后的宽
	private float actualWidth;            //实际用于书写的宽
	private int pageCapacity;

	private ReadSettings() {
		
		Resources resources = activity.getResources();
		
		screenWidth = Utils.getScreenSize(0, activity);
		screenHeight = Utils.getScreenSize(1, activity);
		
		dimenLarge = (int) resources.getDimension(R.dimen.dp_18);
		dimenMedium = (int) resources.getDimension(R.dimen.dp_12);
		dimenSmall = (int) resources.getDimension(R.dimen.dp_6);

		preferences = activity.getSharedPreferences("read_set",Context.MODE_PRIVATE);
		// An empty store marks a first run. Every key is written with its default and committed
		// together in a single call.
		if (preferences.getAll().isEmpty()) {
			int defaultFontSize = (int) resources.getDimension(R.dimen.sp_20);
			SharedPreferences.Editor editor = preferences.edit();
			
			fontSize = defaultFontSize;
			editor.putInt("font_size", fontSize);
			lineSpace = dimenMedium;
			editor.putInt("line_space", lineSpace);
			drawMode = 1;
			editor.putInt("draw_mode",drawMode);
			scrollInterval = 50;
			editor.putInt("scroll_interval",scrollInterval);
			readMode = 0;
			editor.putInt("read_mode",readMode);
			readScene = 0;
			editor.putInt("read_scene" , readScene);
			// Themes are stored by their position in ReadTheme.THEMES, so reordering that list
			// changes which theme a saved index selects.
			theme = (ReadTheme) ReadTheme.THEMES.get(0);
			editor.putInt("theme", ReadTheme.THEMES.indexOf(theme));
			screenLightOn = SCREEN_LOCK_TIMEOUTS[4];
			editor.putInt("screen_lingt_on",screenLightOn);
			fontStyle = 0;
			editor.putInt("font_style",fontStyle);
			fontTypeface = "";
			editor.putString("font_typedface",fontTypeface);
			brightness = -1;
			editor.putInt("brightness",brightness);
			volumeScrollVel = 0;
			editor.putInt("volume_control_scrollvel", volumeScrollVel);
			volumeTurnPage = 0;
			editor.putInt("volume_control_turnpage", volumeTurnPage);
			
			editor.commit();
		} else {

			// These fallbacks apply only when a key is missing from a store that is not empty.
			// Some of them, such as 28 for font size, differ from the first-run defaults above.
			fontSize = preferences.getInt("font_size", 28);
			lineSpace = preferences.getInt("line_space", dimenMedium);
			drawMode = preferences.getInt("draw_mode" , 1);
			scrollInterval  =preferences.getInt("scroll_interval", 50);
			readMode = preferences.getInt("read_mode",0);
			readScene = preferences.getInt("read_scene",0);
			// The stored index must lie within the six entries of THEMES, otherwise get throws.
			theme = (ReadTheme) ReadTheme.THEMES.get(preferences.getInt("theme",0));
			brightness = preferences.getInt("brightness",-1);
			screenLightOn = preferences.getInt("screen_lingt_on",5000);
			fontStyle = preferences.getInt("font_style",0);
			fontTypeface = preferences.getString("font_typedface","");
			volumeScrollVel = preferences.getInt("volume_control_scrollvel", 0);
			volumeTurnPage = preferences.getInt("volume_control_turnpage", 0);
		}
		topBottomMargin = (int) resources.getDimension(R.dimen.dp_12);
		leftRightMargin = (int) resources.getDimension(R.dimen.dp_12);
		bottomOffset = (int) resources.getDimension(R.dimen.dp_1);
		thinSpacing = (int)resources.getDimension(R.dimen.dp_1);
		columnGap = 10;
		spaceRatio = 1;

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(fontSize);
		// An empty path keeps the paint's default typeface. A font file that fails to load falls
		// back to Typeface.DEFAULT.
		if (!fontTypeface.equals("")) {
			try {
				Typeface font = Typeface.createFromFile(fontTypeface);// 设置字体
				textPaint.setTypeface(font);
			} catch (Exception e) {
				Log.e(TAG, "设置字体异常");
				e.printStackTrace();
				textPaint.setTypeface(Typeface.DEFAULT);
			}
		}
		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setTextSize(resources.getDimension(R.dimen.sp_12));
		
		lineHeight = lineSpace + fontSize;
		// For example, with fontSize 40 and lineSpace 24, lineHeight is 64. On a 1920 px screen
		// with 24 px margins, (1920 - 48) / 64 = 29.25, which truncates to 29 rows.
		rowCount = (int) ((screenHeight - topBottomMargin * 2) / (float) lineHeight);
		
		contentWidth = (screenWidth - leftRightMargin * 2);
		// With a 1080 px width: contentWidth = 1032, overWidth = 1032 % 40 = 32, and actualWidth =
		// 24 + 16 = 40, which centres the whole glyph columns.
		float overWidth =  contentWidth % fontSize;
		actualWidth = leftRightMargin + overWidth / 2;
		// Float division counts a partial column. For example, 29 * 25.8 = 748.2, which gives a
		// capacity of 748 characters.
		pageCapacity = (int) (rowCount * (contentWidth / fontSize));
		
		Log.i(TAG,  

				 " 屏幕宽 = "+ screenWidth
				+" 屏幕高　= "+ screenHeight
				+" 字体大小　= "+ fontSize 
				+" 左右边距 = "+ leftRightMargin
				+" 上下边距　= "+ topBottomMargin
				+" 行距 = "+ lineSpace
				+" 行数 = "+ rowCount 
				+" 内容宽 = "+contentWidth 
				+"  超出宽= "+ overWidth
				+" 实际宽 = "+actualWidth 
				+" 底部偏移  = "+ bottomOffset
				+" 页面容量 = "+pageCapacity
					);
	}

    public int getScreenLightOn() {
        return screenLightOn;
    }
    /**
     * Commits synchronously, so the new timeout survives even if the process dies right after.
     */
    public void setScreenLightOn(int timeout){
        screenLightOn = timeout;
        preferences.edit().putInt("screen_lingt_on",screenLightOn).commit();
    }
	
	/**
	 * The theme is persisted as its index in THEMES. A theme object that is not in that list would
	 * be stored as -1.
	 */
	public void setTheme(ReadTheme theme) {
		this.theme = theme;
		textPaint.setColor(theme.textColor);
		infoPaint.setColor(theme.textColor);
		preferences.edit().putInt("theme", ReadTheme.THEMES.indexOf(theme)).commit();
	}
	
	/**
	 * Only the first call's activity is used. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static ReadSettings getInstance(Activity activity) {
		if (instance == null) {
			ReadSettings.activity = activity;
			instance = new ReadSettings();
		}
		return instance;
	}
	
	/**
	 * Starts at 1 in each process, because orientation is never read from or written to the store.
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Only a real change swaps width and height. contentWidth, rowCount, actualWidth and
	 * pageCapacity are recomputed as in the constructor. Orientation is not stored.
	 */
	public void setOrientation(int mOrientation) {
		if(mOrientation != this.orientation){
			this.orientation = mOrientation;
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
			contentWidth = (screenWidth - leftRightMargin  * 2);
			rowCount = (int) ((screenHeight - topBottomMargin * 2) / (float) lineHeight);
			// % and / bind left to right, so this halves the leftover width, exactly as the
			// constructor does.
			actualWidth = leftRightMargin + contentWidth % fontSize / 2;
			pageCapacity = (int) (rowCount * (contentWidth / fontSize));
		}
	}
	
	public float getContentWidth() {
		return contentWidth;
	}
	
	public void setVolumeScrollVel(int volumeScrollVel) {
		this.volumeScrollVel = volumeScrollVel;
		preferences.edit().putInt("volume_control_scrollvel", volumeScrollVel).commit();
	}
	
	public int getVolumeScrollVel() {
		return volumeScrollVel;
	}
	
	public void setVolumeTurnPage(int volumeTurnPage) {
		this.volumeTurnPage = volumeTurnPage;
		preferences.edit().putInt("volume_control_turnpage", volumeTurnPage).commit();
	}
	
	public int getVolumeTurnPage() {
		return volumeTurnPage;
	}
	
	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
		preferences.edit().putInt("font_style", fontStyle).commit();
	}
	
	public int getFontStyle() {
		return fontStyle;
	}
	
	public void setBrightness(int brightness){
		this.brightness = brightness;
		preferences.edit().putInt("brightness", brightness).commit();
	}
	
	public int getBrightness(){
		return brightness;
	}
	
	public void setDrawMode(int drawmod) {
		this.drawMode = drawmod;
		preferences.edit().putInt("draw_mode", drawmod).commit();
	}

	public int getDrawMode() {
		return drawMode;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
		preferences.edit().putInt("read_mode",readMode).commit();

	}

	public int getReadMode() {
		return readMode;
	}

	public void setReadScene(int readScene) {
		this.readScene = readScene;
		preferences.edit().putInt("read_scene",readScene).commit();
	}

	public int getReadScene() {
		return readScene;
	}

    public void setScrollInterval(int _scrollInterval) {
        this.scrollInterval = _scrollInterval;
        preferences.edit().putInt("scroll_interval", _scrollInterval).commit();
    }

    public int getScrollInterval() {
        return scrollInterval;
    }

    /**
     * Unlike the constructor, this measures the leftover width against the painted width of one
     * full-width glyph at the new size. pageCapacity still divides by fontSize.
     */
    public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		textPaint.setTextSize(fontSize);
		lineHeight = lineSpace + fontSize;
		this.rowCount = (int) ((screenHeight - topBottomMargin * 2) / (float) lineHeight);
		float overWidth =  contentWidth % textPaint.measureText("宽");
		actualWidth = leftRightMargin + overWidth / 2;
		this.pageCapacity = (int) (rowCount * (contentWidth / fontSize));
		preferences.edit().putInt("font_size", fontSize).commit();
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Only the vertical geometry depends on line spacing, so actualWidth is left unchanged.
	 */
	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
		lineHeight = fontSize + lineSpace;
		this.rowCount = (int) ((screenHeight - topBottomMargin * 2) / (float) lineHeight);
		this.pageCapacity = (int) (rowCount * (contentWidth / fontSize));
		preferences.edit().putInt("line_space", lineSpace).commit();
	}
	
	public float getActualWidth() {
		return actualWidth;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public ReadTheme getTheme() {
		return theme;
	}

	public int getLineHeight() {
		return lineHeight;
	}
	
	public int getLeftRightMargin() {
		return leftRightMargin;
	}
    public int getPageCapacity() {
        return pageCapacity;
    }


    /**
     * Logs the same figures as the constructor's log line, without the derived widths or the
     * capacity.
     */
    @Override
    public String toString() {
        return " 屏幕宽 = " + screenWidth + " 屏幕高　= " + screenHeight + " 字体大小　= " + fontSize + " 左右边距 = " + leftRightMargin + " 上下边距　= " + topBottomMargin + " 行距 = " + lineSpace + " 行数 = " + rowCount + " 底部偏移  = " + bottomOffset;
    }
}

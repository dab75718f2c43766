/*
 * Converts a Gregorian date to a lunar date by counting whole days from 1900-01-31, which maps to
 * the first day of the first month of lunar year 1900, and then subtracting whole lunar years and
 * months. yearDays, leapMonth, leapDays and monthDays each read one year's LUNAR_INFO entry, and
 * toLunar combines them. toLunar also stores the resulting year in static state that getYearName
 * reads afterwards, so a toLunar call must come first. The public name arrays let callers label
 * the numbers it returns.
 */
package cn.dalbemex.android.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 公历转农历（表中年份 1900-2100），以及农历月日名、节气名、星座名。
 * 每年一项：低 4 位为闰月（0 无闰月），0x10000 位为闰月大小，0x8000 至 0x10 为正月至腊月的大小（1 为 30 天）。
 */
public class LunarCalendar {

	/**
	 * Indexed by year - 1900, so only years the table covers may be passed to the helpers below;
	 * any other year throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };

	/**
	 * GAN has 10 entries and ZHI and ANIMALS have 12 each, matching the two moduli used in
	 * getYearName.
	 */
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	/**
	 * One entry per lunar month in order; toLunar's day never exceeds 30, which matches the 30
	 * entries of dayNames.
	 */
	public static final String[] monthNames = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	public static final String[] dayNames = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };
	// 每月的第一个和第二个节气
	public static final String[] termsFirst = { "小寒", "立春", "惊蛰", "清明", "立夏", "芒种", "小暑", "立秋", "白露", "寒露", "立冬", "大雪" };
	public static final String[] termsSecond = { "大寒", "雨水", "春分", "谷雨", "小满", "夏至", "大暑", "处暑", "秋分", "霜降", "小雪", "冬至" };
	// 星座：某月分界日（含）之前属于该月下标的星座
	public static final String[] zodiacSigns = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };

	// 最近一次转换所得的农历年
	private static int lastLunarYear;

	/**
	 * Starts from 12 months of 29 days, which is 348. For example, 7 big months plus a 30-day leap
	 * month gives 348 + 7 + 30 = 385.
	 */
	private static int yearDays(int year) {
		int info = LUNAR_INFO[year - 1900];
		int sum = 348;
		// Walks 0x8000, 0x4000 and on down to 0x10, which is twelve bits with one per month; the
		// loop stops before 0x8, so the leap nibble is not counted.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((info & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		// Only a year that has a leap month reads the 0x10000 bit; without one, the leap size is 0
		// whatever that bit holds.
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Shifting 0x10000 right by the month number selects 0x8000 for month 1 and 0x10 for month
		// 12.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	/**
	 * @return {农历日 1-30, 农历月 1-12（闰月为负数）, 农历年}
	 */
	public static int[] toLunar(int year, int month, int day) {
		// Both dates are in UTC with all other fields cleared, so the difference is a whole number
		// of 86400000 ms days with no daylight-saving shift.
		Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(1900, Calendar.JANUARY, 31);
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(year, month - 1, day);
		int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);

		int lunarYear = 1900;
		// The year loop stops at 2100 so the lookup never moves past the table. A date before the
		// base gives a negative offset, which neither loop changes.
		while (lunarYear < 2100 && offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leap = leapMonth(lunarYear);
		int lunarMonth = 1;
		boolean isLeap = false;
		while (lunarMonth <= 12) {
			int days = monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// A leap month comes right after the regular month with the same number. With leap 4,
			// the loop subtracts month 4 and then the leap month 4 before it moves on to month 5.
			if (leap == lunarMonth) {
				days = leapDays(lunarYear);
				if (offset < days) {
					isLeap = true;
					break;
				}
				offset -= days;
			}
			lunarMonth++;
		}
		lastLunarYear = lunarYear;
		// The remaining offset is zero-based, so 0 becomes day 1; the base date itself gives {1,
		// 1, 1900}.
		return new int[] { offset + 1, isLeap ? -lunarMonth : lunarMonth, lunarYear };
	}

	/**
	 * 最近一次 toLunar 所得农历年的干支与生肖，例如 甲辰龙年
	 */
	public static String getYearName() {
		// Worked example for 2024: index 2020, 2020 % 10 = 0 gives 甲 and 2020 % 12 = 4 gives 辰 and
		// 龙.
		int index = lastLunarYear - 4;
		return GAN[index % 10] + ZHI[index % 12] + ANIMALS[index % 12] + "年";
	}
}

/*
 * Computes festival tables for a calendar as nested maps, keyed month to day to a name plus
 * marker. Fixed solar dates are listed directly, and two Sundays are placed by nthSunday. Lunar
 * festivals are keyed by lunar month and day. The holiday table combines fixed dates, the April
 * solar term, and dates found by converting every day of the year with LunarCalendar.toLunar.
 * Solar terms are found by stepping day by day until the computed solar longitude crosses the
 * target.
 */
package cn.dalbemex.android.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 日历用的节日表。节日名后跟一个标记字符：“&”表示在日格中显示，“#”只在节日栏显示，“*”表示放假。
 */
public class FestivalSource {
	/**
	 * The context argument is not used.
	 */
	public FestivalSource(Context context) {
	}

	private static void put(HashMap map, int month, int day, String name) {
		HashMap days = (HashMap) map.get(month);
		if (days == null) {
			days = new HashMap();
			map.put(month, days);
		}
		// A later put for the same month and day replaces the earlier name.
		days.put(day, name);
	}

	/**
	 * 某月第 n 个星期日
	 */
	private static int nthSunday(int year, int month, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// first is the date of the month's first Sunday. If the 1st is a Wednesday (4), then (1 -
		// 4 + 7) % 7 + 1 = 5. The month argument is 1-based, hence month - 1 above.
		int first = (Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7 + 1;
		return first + (n - 1) * 7;
	}

	/**
	 * 公历节日：月 -> (日 -> 名称+标记)
	 */
	public HashMap getSolarFestivals(int year) {
		HashMap map = new HashMap();
		put(map, 1, 1, "元旦&");
		put(map, 2, 14, "情人节#");
		put(map, 3, 8, "妇女节&");
		put(map, 3, 12, "植树节&");
		put(map, 4, 1, "愚人节#");
		put(map, 5, 1, "劳动节&");
		put(map, 5, 4, "青年节&");
		put(map, 5, nthSunday(year, 5, 2), "母亲节#");
		put(map, 6, 1, "儿童节&");
		put(map, 6, nthSunday(year, 6, 3), "父亲节#");
		put(map, 7, 1, "建党节&");
		put(map, 8, 1, "建军节&");
		put(map, 9, 10, "教师节&");
		put(map, 10, 1, "国庆节&");
		put(map, 12, 24, "平安夜#");
		put(map, 12, 25, "圣诞节&");
		return map;
	}

	/**
	 * 农历节日：农历月 -> (农历日 -> 名称+标记)
	 */
	public HashMap getLunarFestivals() {
		HashMap map = new HashMap();
		put(map, 1, 1, "春节&");
		put(map, 1, 15, "元宵节&");
		put(map, 2, 2, "龙抬头#");
		put(map, 5, 5, "端午节&");
		put(map, 7, 7, "七夕&");
		put(map, 7, 15, "中元节#");
		put(map, 8, 15, "中秋节&");
		put(map, 9, 9, "重阳节&");
		put(map, 12, 8, "腊八节&");
		put(map, 12, 23, "小年#");
		return map;
	}

	/**
	 * 法定节假日（只含法定放假日，不含每年另行公布的调休）：月 -> (日 -> 名称+“*”)
	 */
	public HashMap getHolidayFestivals(int year) {
		HashMap map = new HashMap();
		put(map, 1, 1, "元旦*");
		// Index 0 of April's pair is term 6, which sits at 15 degrees of solar longitude.
		put(map, 4, getMonthData(year, 4)[0], "清明*");
		put(map, 5, 1, "劳动节*");
		put(map, 5, 2, "劳动节*");
		put(map, 10, 1, "国庆节*");
		put(map, 10, 2, "国庆节*");
		put(map, 10, 3, "国庆节*");
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, Calendar.JANUARY, 1);
		while (calendar.get(Calendar.YEAR) == year) {
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			int[] lunar = LunarCalendar.toLunar(year, month, day);
			// toLunar's result holds the lunar day at index 0 and the month at index 1. Lunar days
			// 1/1 to 1/3 are marked, and the day before 1/1 becomes the eve. If 1/1 falls on 1
			// January, the eve is entered as 12/31 in this year's map.
			if (lunar[1] == 1 && lunar[0] <= 3) {
				put(map, month, day, "春节*");
				if (lunar[0] == 1) {
					// 除夕
					Calendar eve = (Calendar) calendar.clone();
					eve.add(Calendar.DATE, -1);
					put(map, eve.get(Calendar.MONTH) + 1, eve.get(Calendar.DATE), "除夕*");
				}
			} else if (lunar[1] == 5 && lunar[0] == 5) {
				put(map, month, day, "端午节*");
			} else if (lunar[1] == 8 && lunar[0] == 15) {
				put(map, month, day, "中秋节*");
			}
			calendar.add(Calendar.DATE, 1);
		}
		return map;
	}

	/**
	 * 某月两个节气所在的日子
	 */
	public int[] getMonthData(int year, int month) {
		// Terms are numbered from 0 in January, two per month, so month 4 gives terms 6 and 7.
		return new int[] { termDay(year, (month - 1) * 2), termDay(year, (month - 1) * 2 + 1) };
	}

	/**
	 * 第 n 个节气（0 为小寒，太阳视黄经 285°，此后每个节气加 15°）在北京时间的日子
	 */
	private static int termDay(int year, int n) {
		// Example: n = 6 gives (285 + 90) % 360 = 15 degrees. The search starts on the 1st of
		// 0-based month n / 2, which is April.
		double target = (285 + 15 * n) % 360;
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		day.clear();
		day.set(year, n / 2, 1);
		while (true) {
			double start = sunLongitude(day.getTimeInMillis());
			day.add(Calendar.DATE, 1);
			double end = sunLongitude(day.getTimeInMillis());
			// The term day is the one where the forward distance from the day's starting longitude
			// to the target is less than the day's own advance. Both are measured forward modulo
			// 360, so the 360-to-0 wrap still works. The calendar is then moved back to that day.
			if ((target - start + 360) % 360 < (end - start + 360) % 360) {
				day.add(Calendar.DATE, -1);
				return day.get(Calendar.DATE);
			}
		}
	}

	/**
	 * 太阳视黄经（度），低精度公式，误差约 0.01°
	 */
	private static double sunLongitude(long millis) {
		// t counts Julian centuries from J2000, since millis / 86400000 + 2440587.5 is the Julian
		// day of a Unix time.
		double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double node = Math.toRadians(125.04 - 1934.136 * t);
		double longitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t + center - 0.00569 - 0.00478 * Math.sin(node);
		// Adding 360 and taking % 360 again folds negative remainders into the range 0 to 360.
		return (longitude % 360 + 360) % 360;
	}

	/**
	 * 星座分界日：月 -> 属于本月下标星座的最后一天
	 */
	public HashMap getZodiacCutDays() {
		// Index 0 is January, so keys 1 to 12 map to these days; January's value is 19.
		int[] cutDays = { 19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21 };
		HashMap map = new HashMap();
		for (int i = 0; i < cutDays.length; i++) {
			map.put(i + 1, cutDays[i]);
		}
		return map;
	}
}

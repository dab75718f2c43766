/*
 * Checks CalendarView's lunar, solar-term, festival and zodiac data by tapping days of shown
 * months and reading the CalendarCell passed to the day click listener. setUp builds the view with
 * the inflation constructor and sets the private dayClickListener by reflection so that clicked
 * cells are collected. show lays out and draws a month at a fixed width, and tap sends a touch at
 * the centre of a day's cell. The second test taps today and reads private text views to check the
 * header lines the view fills from that cell.
 */
package cn.dalbemex.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
	CalendarView view;
	/**
	 * Cleared by each tap, which then expects exactly one cell in it.
	 */
	final List<CalendarCell> clicked = new ArrayList<CalendarCell>();

	/** Nothing in the tree sets these private members, so the test reaches them by name. */
	static Object field(Object owner, String name) throws Exception {
		Field f = CalendarView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new CalendarView(activity, null); // the constructor a layout inflates
		Field listener = CalendarView.class.getDeclaredField("dayClickListener");
		listener.setAccessible(true);
		// clicked::add serves as the OnDayClickListener, so each delivered cell lands in the list.
		listener.set(view, (OnDayClickListener) clicked::add);
	}

	/** Lays the view out 700 px wide (cells of 100 px) and draws it. */
	void show(int year, int month) {
		// A year of 0 keeps the helper the view already holds. The month is 1-based here and
		// becomes the 0-based month MonthDisplayHelper takes.
		if (year > 0) {
			view.monthHelper = new MonthDisplayHelper(year, month - 1);
		}
		// requestLayout makes measure run again after the month changes.
		view.requestLayout();
		view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The fixed height pins the geometry that tap relies on.
		assertEquals(641, view.getMeasuredHeight());
		view.layout(0, 0, 700, 641);
		view.draw(new Canvas(Bitmap.createBitmap(700, 641, Bitmap.Config.ARGB_8888)));
	}

	/** Taps the day of the shown month and returns the cell the callback got. */
	CalendarCell tap(int day) {
		MonthDisplayHelper helper = view.monthHelper;
		// Aims at the centre of the day's cell: column × 100 + 50 across, and down the 40 px
		// offset above row 0 plus row × 100 + 50. For example, column 2 and row 1 give x 250 and y
		// 190.
		float x = helper.getColumnOf(day) * 100 + 50;
		float y = 40 + helper.getRowOf(day) * 100 + 50;
		long now = SystemClock.uptimeMillis();
		clicked.clear();
		// Only ACTION_DOWN is sent, so the callback is expected on the down event itself.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(1, clicked.size());
		assertEquals(day, clicked.get(0).day);
		return clicked.get(0);
	}

	@Test
	public void monthShowsLunarDaysSolarTermsAndFestivalsOfKnownDates() {
		show(2024, 2);
		CalendarCell newYear = tap(10);
		assertEquals("甲辰龙年", newYear.yearName);
		assertEquals("正", newYear.monthName);
		assertEquals("初一", newYear.dayName);
		assertEquals("春节", newYear.lunarText);
		assertEquals("水瓶座", newYear.zodiac);
		assertEquals("立春", tap(4).lunarText);
		CalendarCell rain = tap(19);
		assertEquals("雨水", rain.lunarText);
		assertEquals("双鱼座", rain.zodiac);
		CalendarCell valentine = tap(14);
		assertEquals("初五", valentine.lunarText);
		assertTrue(valentine.textBuilder.toString().contains("情人节"));
		assertEquals("元宵节", tap(24).lunarText);

		show(2025, 1);
		CalendarCell snake = tap(29);
		assertEquals("乙巳蛇年", snake.yearName);
		assertEquals("春节", snake.lunarText);
		// tap runs twice here; each call clears and refills clicked, so both names come from
		// separate clicks on the same day.
		assertEquals("腊月廿九", tap(28).monthName + "月" + tap(28).dayName);
		assertEquals("大寒", tap(20).lunarText);
		show(2024, 8);
		assertEquals("处暑", tap(22).lunarText);
		show(2024, 9);
		assertEquals("中秋节", tap(17).lunarText);
		show(2024, 12);
		assertEquals("冬至", tap(21).lunarText);
	}

	@Test
	public void todayFillsTitleFestivalAndStarLinesFromItsCell() throws Exception {
		show(0, 0); // the view opens on today's month
		Calendar today = Calendar.getInstance();
		CalendarCell cell = tap(today.get(Calendar.DATE));
		TextView title = (TextView) field(view, "dateTitle");
		TextView festival = (TextView) field(view, "festivalView");
		TextView star = (TextView) field(view, "starView");
		// The title joins the solar month and day with the tapped cell's lunar year, month and
		// day.
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DATE) + "日   农历:" + cell.yearName + "  "
				+ cell.monthName + "月" + cell.dayName, title.getText().toString());
		assertEquals("星座：" + cell.zodiac, star.getText().toString());
		String festivals = cell.textBuilder.toString();
		// The festival line is expected to be visible only when the cell's festival text is
		// non-empty.
		assertEquals(festivals.isEmpty() ? View.GONE : View.VISIBLE, festival.getVisibility());
	}
}

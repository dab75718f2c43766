/*
 * Listener that CalendarView calls with the cell under a touch point.
 */
package cn.dalbemex.android.calendar;

public interface OnDayClickListener {
    public void onDayClick(CalendarCell clickedDay);
}

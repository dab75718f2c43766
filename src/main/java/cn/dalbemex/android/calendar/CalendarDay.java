/*
 * Holds the day, month and year for one slot of the month grid, plus an offset: 0 for the shown
 * month, -1 for the previous month, 1 for the next. The four-argument constructor defaults the
 * offset to -1.
 */
package cn.dalbemex.android.calendar;

class CalendarDay {
    final CalendarView owner;
    int day;
    int month;
    int year;
    int offset;

    public CalendarDay(CalendarView owner, int day, int month, int year) {
        this(owner, day, month, year, -1);
    }

    CalendarDay(CalendarView owner, int day, int month, int year, int offset) {
        this.owner = owner;
        this.day = day;
        this.month = month;
        this.year = year;
        this.offset = offset;
    }


}

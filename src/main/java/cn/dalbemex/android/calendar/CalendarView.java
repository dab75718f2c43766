/*
 * Draws a month as a 6×7 grid of day cells below a weekday header band. MonthDisplayHelper
 * supplies the day layout, and a FestivalSource supplies festival, month and zodiac data.
 * onMeasure derives a square cell size from the width, and onLayout calls updateDays to rebuild
 * every CalendarCell with its rectangle. onDraw paints the cells and then the grid lines over
 * them, so cells must have been filled by a layout pass first. Touches are hit-tested against cell
 * rectangles and handed to an OnDayClickListener.
 */
package cn.dalbemex.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarView extends ImageView {

    /**
     * Loaded once in the constructor and passed unchanged to every CalendarCell built in
     * updateDays.
     */
    private HashMap zodiacCutDays;
    private CalendarCell[][] cells;
    private int cellWidth;
    private int cellHeight;
    private int topOffset;
    private int gridWidth;
    private int gridPadding;
    private CalendarCell selectedCell;
    private OnDayClickListener dayClickListener;
    private HashMap solarFestivals;
    private HashMap lunarFestivals;
    private HashMap holidayFestivals;
    /**
     * Year whose festival tables are cached. It starts at 0, so the first updateDays always loads
     * them.
     */
    private int lastYear;
    private TextView dateTitle;
    private Context context;
    private TextView festivalView;
    private TextView starView;


    /**
     * Its year and month define the shown month and which grid slots belong to it.
     */
    MonthDisplayHelper monthHelper;
    private FestivalSource festivalSource;

    /**
     * Works in two passes. First it builds a CalendarDay grid from monthHelper, tagging each slot
     * with an offset. Then it creates one CalendarCell per slot, moving a rectangle across and
     * down. Example: if the 1st falls on a Wednesday, row 0 columns 0–2 hold the last three days
     * of the previous month with offset -1, and columns 3–6 hold days 1–4 with offset 0.
     */
    private void updateDays() {
        CalendarDay[][] days = new CalendarDay[6][7];
        int CMonth = monthHelper.getMonth() + 1;
        int CYear = monthHelper.getYear();
        for (int i = 0; i < days.length; i++) {
            int[] digitsForRow = monthHelper.getDigitsForRow(i);
            for (int j = 0; j < digitsForRow.length; j++) {
                if (monthHelper.isWithinCurrentMonth(i, j)) {
                    days[i][j] = new CalendarDay(this, digitsForRow[j], CMonth, CYear, 0);
                } else {
                    // Slots outside the month in row 0 belong to the previous month, with January
                    // wrapping to December of the prior year. Such slots in later rows belong to
                    // the next month, with December wrapping to January of the next year.
                    if (i == 0) {
                        // previous month
                        if (CMonth == 1) {
                            days[i][j] = new CalendarDay(this, digitsForRow[j], 12, CYear - 1);
                            CMonth = 1;
                        } else {
                            days[i][j] = new CalendarDay(this, digitsForRow[j], CMonth - 1, CYear);
                        }
                    } else {
                        if (CMonth == 12) {
                            // next month
                            days[i][j] = new CalendarDay(this, digitsForRow[j], 1, CYear + 1, 1);
                            CMonth = 12;
                        } else {
                            days[i][j] = new CalendarDay(this, digitsForRow[j], CMonth + 1, CYear, 1);
                        }
                    }
                }
            }
        }
        Log.i("CalendarView", "CYear = " + CYear);
        // The lunar table does not depend on the year but is reloaded together with the two
        // per-year tables.
        if (lastYear != CYear) {
            solarFestivals = festivalSource.getSolarFestivals(CYear);
            lunarFestivals = festivalSource.getLunarFestivals();
            holidayFestivals = festivalSource.getHolidayFestivals(CYear);
            Log.i("CalendarView", " solarFtvs = " + solarFestivals);
            Log.i("CalendarView", " lunarFtvs = " + lunarFestivals);
            Log.i("CalendarView", " holidayFtvs = " + holidayFestivals);
        }

        lastYear = CYear;
        // Keyed by month number only. Slot [0][0] may fall in the previous month. Row 3 always
        // lies in the shown month because day 1 is in row 0. The last slot is always in the next
        // month, because 42 slots minus at most 6 leading ones leaves 36, which is more than 31.
        // When the month starts in column 0, the first two puts share one key.
        HashMap termDays = new HashMap();
        termDays.put(days[0][0].month, festivalSource.getMonthData(days[0][0].year, days[0][0].month));
        termDays.put(days[3][0].month, festivalSource.getMonthData(days[3][0].year, days[3][0].month));
        termDays.put(days[5][6].month, festivalSource.getMonthData(days[5][6].year, days[5][6].month));
        Calendar currentDate = Calendar.getInstance();
        this.selectedCell = null;
        boolean currentMonth = monthHelper.getYear() == currentDate.get(Calendar.YEAR) && monthHelper.getMonth() == currentDate.get(Calendar.MONTH);
        int currentMonthDay;
        // Outside the current month the value is 0, which no day number matches, so no cell is
        // selected.
        if (currentMonth) {
            currentMonthDay = currentDate.get(Calendar.DATE);
        } else {
            currentMonthDay = 0;
        }
        // Rectangle for cell [0][0], placed below the header band of 0.4 cell widths and shifted
        // by topOffset. Example: with cellWidth 100 and topOffset 0 it is (0,40,100,140). Each
        // cell receives its own copy because this one keeps moving.
        Rect rect = new Rect(0, (int) (topOffset + cellWidth * 0.4), cellWidth, cellHeight + (int) (topOffset + cellWidth * 0.4));
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                cells[i][j] = new CalendarCell(context, days[i][j].day, days[i][j].month, days[i][j].year, gridPadding, new Rect(rect), termDays, solarFestivals,
                        lunarFestivals, holidayFestivals, zodiacCutDays);
                // Slots in the previous month are disabled; slots in the next month get
                // setHoliday(true).
                if (days[i][j].offset == -1) {
                    cells[i][j].setDisabled(true);
                } else if (days[i][j].offset == 1) {
                    cells[i][j].setHoliday(true);
                }
                // Column 0 always gets setHighlighted and column 6 always gets setTodayMark,
                // whatever the date.
                if (j == 0) {
                    cells[i][j].setHighlighted(true);
                }
                if (j == 6) {
                    cells[i][j].setTodayMark(true);
                }
                // Moves one cell to the right. After each row the rectangle drops one cellHeight
                // and returns to column 0.
                rect.offset(cellWidth, 0);
                // Also requires offset 0, so a matching number in an adjacent month (for example a
                // 30 in the previous month) is never selected.
                if (days[i][j].day == currentMonthDay) {
                    if (days[i][j].offset == 0) {
                        selectedCell = cells[i][j];
                        selectedCell.setSelected(true);
                        StringBuffer dTitle = new StringBuffer();
                        // The title joins the cell's solar month and day with its yearName,
                        // monthName and dayName fields.
                        dTitle.append(cells[i][j].month + "\u6708").append(cells[i][j].day + "\u65e5" + "   ").append(
                                "\u519c\u5386:" + cells[i][j].yearName + "  " + cells[i][j].monthName + "\u6708" + cells[i][j].dayName);
                        dateTitle.setText(dTitle.toString());
                        String festivals = cells[i][j].textBuilder.toString();
                        // The zodiac text is set in both branches. The festival view is shown only
                        // when the cell's textBuilder is non-empty.
                        if (festivals != null && !festivals.equals("")) {
                            festivalView.setVisibility(View.VISIBLE);
                            festivalView.setText("节日：" + festivals);
                            starView.setText("星座：" + cells[i][j].zodiac);
                        } else {
                            starView.setText("星座：" + cells[i][j].zodiac);
                            festivalView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            rect.offset(0, cellHeight);
            rect.left = 0;
            rect.right = cellWidth;
        }
    }

    /**
     * Paints over the cells: interior vertical lines, horizontal row lines, a filled header band,
     * and the seven weekday labels in white.
     */
    private void drawGrid(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setColor(0xffdfdfdf);
        linePaint.setStrokeWidth(ToolUtils.dip2px(0.4f, context));
        // Six interior vertical lines at multiples of cellWidth. They run from topOffset down 6.4
        // cell heights, covering the header band and the six rows.
        for (int index = 1; index <= 6; index++) {
            canvas.drawLine(cellWidth * index, topOffset, cellWidth * index, topOffset + cellHeight * 6 + (int) (cellHeight * 0.4), linePaint);
        }
        canvas.drawLine(0, topOffset, gridWidth, topOffset, linePaint);
        // y is the bottom of the header band. Seven lines at y + k·cellHeight for k = 0..6 bound
        // the six rows. Example with cellHeight 100 and topOffset 0: lines at 40, 140, …, 640.
        int y = (int) (topOffset + cellHeight * 0.4);
        for (int index = 0; index < 7; index++) {
            canvas.drawLine(0, cellHeight * index + y, gridWidth, cellHeight * index + y, linePaint);
        }
        Paint weekdayPaint = new Paint();
        weekdayPaint.setColor(0xff666666);
        weekdayPaint.setStyle(Paint.Style.FILL);
        // The band is drawn from y = 0 with a height of 0.4 cell heights, not offset by topOffset.
        canvas.drawRect(0, 0, gridWidth, 0.4f * cellHeight, weekdayPaint);
        Paint textPainter = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        textPainter.setTextSize(ToolUtils.dip2px(14, context));
        textPainter.setColor(Color.WHITE);
        int textHeight = (int) (textPainter.descent() - textPainter.ascent());
        // Every label is centered using the width of this one glyph, and its baseline sits 6 px
        // above the band bottom.
        int textWidth = (int) textPainter.measureText("日");
        String[] dayOfWeek = {"日", "一", "二", "三", "四", "五", "六"};
        for (int index = 0; index < dayOfWeek.length; index++) {
            canvas.drawText(dayOfWeek[index], cellWidth * index + (cellWidth / 2 - textWidth / 2), y - 6, textPainter);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cells are drawn before the grid so the lines stay on top. Each entry must be non-null,
        // which holds once updateDays has run.
        for (CalendarCell[] row : cells) {
            for (CalendarCell cell : row) {
                cell.drawCell(canvas);
            }
        }

        drawGrid(canvas);

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.i("CalendarView", "onLayout-- left = " + left + " right = " + right + " top = " + top + " bottom = " + bottom + " changed = " + changed);
        // Runs on every layout pass, after onMeasure has set the cell sizes that the rectangles
        // depend on.
        updateDays();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("CalendarView", "---------onMeasure------------ widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Log.i("CalendarView", " width = " + width + " height = " + height);
        // Example: a width of 700 gives 100-pixel square cells, a gridPadding of 33, and a
        // measured height of 100·6 + 40 + 1 = 641.
        cellWidth = width / 7;
        cellHeight = cellWidth;
        gridWidth = cellWidth * 7;
        gridPadding = cellHeight / 3;
        setMeasuredDimension(width, (int) (cellHeight * 6 + cellHeight * 0.4 + 1));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("CalendarView", "------------Calendarview--ontouch------");
        // Runs for every motion event type, not only taps. The listener fires for each cell whose
        // rectangle contains the point.
        if (dayClickListener != null) {
            for (CalendarCell[] cr : cells) {
                for (CalendarCell cell : cr) {
                    if (cell.contains((int) event.getX(), (int) event.getY())) {
                        dayClickListener.onDayClick(cell);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Calendar today = Calendar.getInstance();
        // Opens on the device's current month.
        monthHelper = new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        festivalSource = new FestivalSource(context);
        zodiacCutDays = festivalSource.getZodiacCutDays();
        // Entries stay null until the first onLayout calls updateDays.
        cells = new CalendarCell[6][7];
        // 选中日的日期、节日和星座文字
        dateTitle = new TextView(context);
        festivalView = new TextView(context);
        starView = new TextView(context);
    }
}

/*
 * Builds one day cell of a month grid and draws it. The constructor does all lookups once: it
 * converts the date to a lunar one through LunarCalendar, picks a caption from the solar-term,
 * Gregorian-festival and lunar-festival tables, reads the duty table and zodiac cut days, and
 * measures both text lines against the cell rectangle. The setters only set flags that drawCell
 * reads on each call, and contains maps a touch point to the cell.
 */
package cn.dalbemex.android.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import cn.dalbemex.android.util.ToolUtils;

import java.util.HashMap;

public class CalendarCell {

	
	protected Rect bounds = null;

	protected int day = 1;
	protected int month;
	protected int year;

	//内容
	StringBuffer textBuilder;

	//上下间隔
	private int rowSpacing;

	//是否为节假日
	private boolean holiday;

	//是否不可用
	private boolean disabled;

	//年名
	protected String yearName;
	//月名
	protected String monthName;
	//日名
	protected String dayName;

	//是否为今天数据
	private boolean todayMark;

	//农历日期
	protected String lunarText;

	protected Paint dayPaint;
	protected Paint lunarPaint;

	//是否绘制边框
	private boolean bordered;
	//是否被选中
	private boolean selected;
	//是否高亮
	private boolean highlighted;
	//字号
	private float textSize;
	
	private Context context;

	/**
	 * termDays must map the month to an array of at least two days, and gregorianDays, lunarDays
	 * and zodiacCutDays must not be null; only dutyCalendarMap is checked for null.
	 */
	public CalendarCell(Context c, int day, int month, int year, float textSize, Rect rect, 
			HashMap termDays, HashMap gregorianDays, HashMap lunarDays, HashMap dutyCalendarMap, HashMap zodiacCutDays) {

		this.context = c;
		this.textSize = textSize;
		
		textBuilder = new StringBuffer();
		this.day = day;
		this.month = month;
		this.year = year;
		Log.i("Cell", " 阳历："+year+"-"+month+"-"+day);

		//取要显示的节气
		int[] monthTermDays = (int[]) termDays.get(month);

		//阴日对应阳日
		int[] lunarDate=LunarCalendar.toLunar(year, month, day);
		
		yearName=LunarCalendar.getYearName();
		// A zero or negative month marks a leap month; negating it lets the name lookup and the
		// lunar-festival lookup treat it like the ordinary month of that number.
		if(lunarDate[1]<=0) {
			//闰月
			lunarDate[1]= -lunarDate[1];
		}
		monthName=LunarCalendar.monthNames[lunarDate[1]-1];

		dayName=LunarCalendar.dayNames[lunarDate[0]-1];
		
		// monthTermDays[0] and monthTermDays[1] are the two solar-term days of this month. The month
		// is 1-based, hence month - 1.
		if (day == monthTermDays[0]) {
			lunarText = LunarCalendar.termsFirst[month - 1];
			textBuilder.append(lunarText).append("  ");
		} else if (day == monthTermDays[1]) {
			lunarText = LunarCalendar.termsSecond[month - 1];
			textBuilder.append(lunarText).append("  ");
		}

		// Each value ends in one marker character, which is cut off before the name is appended. A
		// value ending in "&" also becomes the caption, kept to three characters at most: a
		// six-character value gives its first three, a three-character one its first two. This
		// runs after the term step, so it replaces a term caption on the same day.
		if (gregorianDays.containsKey(month)) {
			HashMap tempMap = (HashMap) gregorianDays.get(month);
			if (tempMap.containsKey(day)) {
				String tmp = (String) tempMap.get(day);
				textBuilder.append(tmp.substring(0 , tmp.length()-1)).append("  ");
				if(tmp.endsWith("&")){
					if(tmp.length()>3){
						lunarText = tmp.substring(0 , 3);
					}else{
						lunarText = tmp.substring(0 , tmp.length()-1);
					}
				}
				
			}
		}

		//农历节日
		if (lunarDays.containsKey(lunarDate[1])) {
			HashMap tempMap = (HashMap) lunarDays.get(lunarDate[1]);
			if (tempMap.containsKey(lunarDate[0])) {
				String tmp = (String) tempMap.get(lunarDate[0]);
				textBuilder.append(tmp.substring(0 , tmp.length()-1));
				
				if(tmp.endsWith("&")){
					if(tmp.length()>3){
						lunarText = tmp.substring(0 , 3);
					}else{
						lunarText = tmp.substring(0 , tmp.length()-1);
					}
				}
				
			}
		}

		//假日表
		if (dutyCalendarMap!=null && dutyCalendarMap.containsKey(month)) {
			HashMap tempMap = (HashMap) dutyCalendarMap.get(month);
			if (tempMap.containsKey(day)) {
				String tmp = (String) tempMap.get(day);
				// A day missing from the table keeps dutyType 0 and gets no mark.
				if(tmp.endsWith("*")){
					Log.i("Cell", "---假期----");
					dutyType = 1;
				}else{
					Log.i("Cell", "---上班----");
					dutyType = 2;
				}
				
				
			}
		}

		if (zodiacCutDays.containsKey(month)) {
				int cutDay = (Integer) zodiacCutDays.get(month);
				// Up to the cut day the cell takes this month's sign and after it the next
				// month's. December wraps to index 0.
				if(day<=cutDay){
					zodiac = LunarCalendar.zodiacSigns[month-1];
				}else{
					if(month==12){
						zodiac = LunarCalendar.zodiacSigns[0];
					}else{
						zodiac = LunarCalendar.zodiacSigns[month];
					}
				}
				
			}

		//阳日
		this.bounds = rect;
		dayPaint = new Paint();
		dayPaint.setTextSize(textSize);
		dayPaint.setColor(0xff444444);
		dayPaint.setAntiAlias(true);
		dayPaint.setFakeBoldText(true);
		// drawCell uses the width to centre the number; the height is ascent plus descent, the
		// full extent of the line.
		dayWidth = (int) dayPaint.measureText(String.valueOf(this.day));
		dayHeight = (int) (-dayPaint.ascent() + dayPaint.descent());
		//阴历
		lunarPaint = new Paint();
		lunarPaint.setTextSize(textSize/2);
		lunarPaint.setAntiAlias(true);
		// With no term or festival caption, the lunar day name is shown in grey; a caption is
		// shown in green.
		if(lunarText==null || lunarText.equals("")){
			lunarText = dayName;
			lunarPaint.setColor(0xff888888);
		}else{
			lunarPaint.setColor(0xff37a71d);
		}
		Log.i("Cell", " 农历："+lunarText);
		lunarTextWidth = (int) lunarPaint.measureText(lunarText);
		lunarTextHeight = (int) (lunarPaint.descent() - lunarPaint.ascent());

		//系数
		rowSpacing = (this.bounds.height() - dayHeight - lunarTextHeight)/3;

	}

	
	private int dutyType;
	/**
	 * 显示假日标识
	 * @param canvas
	 * @param text
	 */
	private void drawDutyMark(Canvas canvas, String text){
		// Fills a triangle in the top-left corner whose legs run along the top and left edges to 6
		// px short of half the width and half the height. The label is then written in white at
		// the corner, with its baseline one text height below the top.
		Paint bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.FILL);
		if(disabled || holiday){
			bgPaint.setColor(0xff808080);
		}else if(text.equals("假")){
			bgPaint.setColor(0xff6abd2a);
		}else{
			bgPaint.setColor(0xffff8000);
		}
		
		int height = 6;
		
        Path myPath = new Path();
        myPath.moveTo(bounds.left, bounds.top);  //起始坐标
        myPath.lineTo(bounds.left + bounds.width()/2 - height, bounds.top);     //第一个点
        myPath.lineTo(bounds.left, bounds.top + bounds.height()/2 - height);
        myPath.close();          //结束 自动连接起始点
        canvas.drawPath(myPath, bgPaint);
    
		Paint dutyPaint = new Paint();
		dutyPaint.setColor(0xffffffff);
		dutyPaint.setTextSize((int) (textSize/2 - 2));
		dutyPaint.setAntiAlias(true);
		int th = (int) (dutyPaint.descent() - dutyPaint.ascent());
		canvas.drawText(text, bounds.left , bounds.top + th, dutyPaint);
		
		
	}
	
	/**
	 * Paints in layer order: today fill, highlight, selection, border, both text lines, then the
	 * duty mark on top. Colour changes are made on the cell's own paints and stay set on them.
	 */
	protected void drawCell(
			Canvas canvas) {
		if (disabled || holiday) {
			int textColor = 0xddd4d4d4;
			lunarPaint.setColor(textColor);
			dayPaint.setColor(textColor);
		}

		
		if (todayMark) {
			Paint todayPaint = new Paint();
			todayPaint.setColor(0xfffbfffb);
			todayPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(bounds.left, bounds.top, bounds.right + 10,
					bounds.bottom, todayPaint);
		}
		if (highlighted) {
			Paint highlightPaint = new Paint();
			highlightPaint.setColor(0xfffbfffb);
			highlightPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(bounds, highlightPaint);
		}
		if (selected) {

			Paint selectPaint = new Paint();
			selectPaint.setColor(0xffff7777);
			selectPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(bounds, selectPaint);
			
			dayPaint.setColor(Color.WHITE);
			lunarPaint.setColor(Color.WHITE);
		}
		if (bordered) {
			Paint selectPaint = new Paint();
			selectPaint.setColor(0xffff7777);
			selectPaint.setStrokeWidth(ToolUtils.dip2px(2, context));
			selectPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(bounds, selectPaint);
		}

		// Both positions are baselines: the day sits one gap plus its height below the top, and
		// the caption one gap above the bottom; each is raised by 3 dp.
		canvas.drawText(String.valueOf(day), bounds.centerX()-dayWidth/2, bounds.top
				+ rowSpacing + dayHeight - ToolUtils.dip2px(3, context), dayPaint);
		canvas.drawText(lunarText, bounds.centerX()-lunarTextWidth/2, bounds.bottom
				- rowSpacing - ToolUtils.dip2px( 3, context), lunarPaint);

		/**
		 * 是否上班
		 */
		if(dutyType==1){
			drawDutyMark(canvas, "假");
		}else if(dutyType==2){
			drawDutyMark(canvas, "班");
		}

	}

	private int lunarTextWidth;
	private int lunarTextHeight;

	private int dayHeight;

	private int dayWidth;

	protected String zodiac;
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Uses the same coordinates as bounds; as in Rect.contains, the right and bottom edges are
	 * excluded.
	 */
	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public void setTodayMark(boolean todayMark) {
		this.todayMark = todayMark;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setHoliday(boolean holiday) {
		this.holiday = holiday;
	}


	@Override
	public String toString() {
		return String.valueOf(day) + "(" + bounds.toString() + ")";
	}

}

/*
 * Paints a list of strings as a column repeated three times, each string in its own row of
 * itemHeight, all at one x offset that centers the width of the last string in svWidth. The
 * constructor sets up the paint and measures the text; onMeasure then fixes the view's size to
 * svWidth by three copies of the column.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.widget.ImageView;

import cn.dalbemex.android.util.ToolUtils;

public class AutoTextView extends ImageView {

	private String tag = "AutoTextView";
	
	private int color;
	private Context context;
	private float textSize;
	private float itemHeight;
	private String[] text;
	private Paint paint;
	private float width;
	private float height;
	private int svWidth;
	
	private AutoTextView(Context context){
		super(context);
	}
	
	/**
	 * text 单项最长的字符串数组
	 * @param context
	 * @param text
	 */
	public AutoTextView(Context context,String[] text,int color,float textSize,float itemHeight,int svWidth){
		this(context);
		this.context = context;
		this.color = color;
		this.textSize = textSize;
		this.itemHeight = itemHeight;
		this.text = text;
		this.svWidth = svWidth;
		
		paint = new Paint();
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
	 	// Only the last string is measured, so the array must hold its widest item last; an empty
	 	// array gives index -1 and throws.
	 	width = paint.measureText(text[text.length-1]);
	 	height = paint.descent() - paint.ascent();
		Log.i(tag," widht = "+ width +" height = "+height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float off = (itemHeight-height)/2;
		Log.i(tag,"-----ondraw-------- off = "+ off);
		
		for(int k=0;k<3;k++){
			for(int i=0;i<text.length;i++){
				// Baseline for copy k and row i: with itemHeight 40, five strings, k=1 and i=0 it
				// is 40+200=240 minus 10dp in pixels, so each copy starts five rows below the one
				// before.
				canvas.drawText(text[i], (svWidth-width)/2, (i+1)*itemHeight+text.length*itemHeight*k 
						- ToolUtils.dip2px(10, context) , paint);
			}
		}
		
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		Log.i(tag,"onLayout-- left = "+left+" right = " +right+" top = "+top+" bottom = "+bottom
				+" changed = "+changed);
		super.onLayout(changed, left, top, right, bottom);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i(tag,"---------onMeasure------------ widthMeasureSpec = "+widthMeasureSpec+
				" heightMeasureSpec = "+heightMeasureSpec);
		
		// The height rounds half up: five strings at itemHeight 33.3 give 499.5, plus 0.5,
		// truncated to 500.
		setMeasuredDimension(svWidth, (int)(text.length*itemHeight*3+0.5));
	}
	
	
	
}

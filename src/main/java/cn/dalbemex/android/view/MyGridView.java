/*
 * Gray grid of four rows by three columns drawn across the given screen width, inset 10dp per
 * side, with 30dp rows; only draw does any work.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.dalbemex.android.util.ToolUtils;

public class MyGridView extends Drawable{
	private String TAG = "MyGridView";
	private int screamWidth;
	private Context context;
	public MyGridView(int screamWidth, Context context){
		this.screamWidth = screamWidth;
		this.context = context;

	}

	@Override
	public void draw(Canvas canvas) {
		Log.i(TAG, "---------draw()----------");
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(ToolUtils.dip2px(0.5f, context));
		
		int paddingWidth = ToolUtils.dip2px(10, context);// 两边空白所占的像素数值
		int rowHeight = ToolUtils.dip2px(30, context); // 每行网格的高度
		// Integer division drops the remainder, e.g. width 1080 with padding 30 gives (1080 - 60)
		// / 3 = 340 per column.
		int cWidth = (screamWidth - paddingWidth*2) / 3;// 三等份
		// 画横轴的线
		for (int i = 0; i < 5; i++) {
			canvas.drawLine(paddingWidth, i * rowHeight, screamWidth-paddingWidth, i * rowHeight,
					paint);
		}
		// 画纵轴的线
		for (int j = 0; j < 4; j++) {
			// Four vertical lines, 0 to 3 column widths past the left padding, each four rows
			// tall; the last may sit a few pixels left of where the horizontal lines end when the
			// division rounded down.
			canvas.drawLine(j * cWidth + paddingWidth, 0, j * cWidth + paddingWidth, 4 * rowHeight, paint);	
		}
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

}

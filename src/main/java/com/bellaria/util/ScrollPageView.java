/*
 * A view of fixed size that draws the bitmap of its current Page at the top-left corner.
 */
package com.bellaria.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ScrollPageView extends View{
	
	private final String tag = "ScrollPageView";
	
	private int width = 480;
	private int height = 800;
	private Page page;
	private Paint paint;
	

	public ScrollPageView(Context context){
		super(context);
	}

	public ScrollPageView(Context context, int width, int height, boolean scrollable){
		this(context);
		this.width = width;
		this.height = height;
		paint = new Paint(Paint.DITHER_FLAG);
	}
	
	public Page getPage(){
		return page;
	}

	public void setPageHeight(int height) {
		this.height = height;
		// Any content in the previous page is dropped, and the new page is blank at the current
		// width.
		page = new Page(this.width, this.height);
	}
	
	public void setPage(Page page){
		this.page = page;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// page starts null, so it must be set with setPage or setPageHeight before the first draw.
		// With the one-argument constructor paint is null, which drawBitmap accepts.
		canvas.drawBitmap(page.bitmap, 0, 0, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The size is 480 by 800 unless given to the constructor or
		// changed by setPageHeight.
		setMeasuredDimension(width, height);
	}
}

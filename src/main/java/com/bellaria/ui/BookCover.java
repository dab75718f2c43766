/*
 * An ImageView subclass for book covers that keeps the Context it was built with and draws exactly
 * as a plain ImageView does.
 */
package com.bellaria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 书籍封面
 */
public class BookCover extends ImageView {

	private Context context;
	

	public BookCover(Context context) {
		super(context);
		this.context = context;
	}

	public BookCover(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}

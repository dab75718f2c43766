/*
 * A LinearLayout that measures with twice its offered width, keeping the measure mode, so its
 * content can extend past the space it is given; each layout and measure pass is logged before and
 * after.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dalbemex.android.util.Logger;

public class MenuLayout extends LinearLayout {

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The logged bounds are the ones passed in, so both log lines show the same values.
		Logger.infoObject(this, "onLayout>>>  l = " + l + " t =  " + t + " r =  " + r + " b = " + b);
		super.onLayout(changed, l, t, r, b);
		Logger.infoObject(this, "onLayout>>>  l = " + l + " t =  " + t + " r =  " + r + " b = " + b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.infoObject(this, "onMeasure>>>>  widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
		// Example: EXACTLY 480 becomes EXACTLY 960; the height spec passes through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2, MeasureSpec.getMode(widthMeasureSpec)),
				heightMeasureSpec);
		Logger.infoObject(this, "onMeasure>>>>  widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec = " + heightMeasureSpec);
		Logger.infoObject(this, "onMeasure>>>>  " + MeasureSpec.getMode(widthMeasureSpec) + " / " + MeasureSpec.getMode(heightMeasureSpec));
		Logger.infoObject(this, "onMeasure>>>>  " + MeasureSpec.getSize(widthMeasureSpec) + " / " + MeasureSpec.getSize(heightMeasureSpec));
	}

}

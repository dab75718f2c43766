/*
 * ViewPager whose swiping is switched off for every instance at once through a static flag. While
 * the flag is off, the pager neither intercepts nor consumes touches. On a finger lift while it is
 * on, the pager restores the pressed image to full opacity and clears that shared reference.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.dalbemex.android.util.ToolUtils;

public class CustomViewPager extends ViewPager {
	
	/**
	 * Static: calling setScanScroll on any instance switches every pager.
	 */
	public static boolean isCanScroll = true;
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}
	
	public boolean getScanScroll(){
		return isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);

		} else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (isCanScroll) {
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_UP:
				if(MyImageViewClike.iv_Down != null){
					// View.setAlpha(float) exists only from API 11, so on older versions the
					// pressed image and its reference are left as they are.
					if(ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB){
						MyImageViewClike.iv_Down.setAlpha(1f);
						MyImageViewClike.iv_Down = null ;
					}
				}
				break;
			}

			return super.onTouchEvent(ev);
		} else
			return false;
	}

	public void setScanScroll(boolean isCanScroll){
 		CustomViewPager.isCanScroll = isCanScroll ;
	}
	
}

/*
 * ImageView that drops to half opacity while pressed, on API 11 and later, and on press stores
 * itself in the static iv_Down, which every instance shares.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.dalbemex.android.util.ToolUtils;

public class MyImageViewClike extends ImageView {
	//用于点击效果的接口用于派发的
	public static ImageView iv_Down = null;
	/**
	 * Set to this in both constructors; the press handler copies it into iv_Down.
	 */
	public ImageView iv_up = null;

	public MyImageViewClike(Context context, AttributeSet attrs) {
		super(context, attrs);
		iv_up = this;
	}

	public MyImageViewClike(Context context) {
		super(context);
		iv_up = this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {/** 触控时透明度降低,松开时恢复透明度 **/
		case MotionEvent.ACTION_DOWN:
			// 系统sdk版本不低于11(3.0)的时候才降低透明度
			if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				setAlpha(0.5f);
				// setAlpha 和 setImageAlpha 的区别 ,一个是目前view的显示透明度
				// 另一个是图片的透明效果,及内容的颜色透明度
				iv_Down = iv_up;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
				setAlpha(1f);
			break;
		}
		// Only DOWN and UP change alpha; every action then reaches ImageView's handler, whose
		// result is returned.
		return super.onTouchEvent(event);
	}

}

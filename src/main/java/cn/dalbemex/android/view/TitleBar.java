/*
 * Builds a horizontal bar in code: a back button whose click finishes the host Activity, then a
 * single-line white title filling the rest of the width.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

/**
 * 二级界面的标题栏: 第 0 个子 View 是返回按钮, 第 1 个是标题
 */
public class TitleBar extends LinearLayout {

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(R.drawable.bg_top_navigator2);

		ImageView back = new ImageView(context);
		back.setImageResource(R.drawable.selector_imageview_goback);
		// 10dp of padding on every side enlarges the back button's touch area around its image.
		int padding = ToolUtils.dip2px(10, context);
		back.setPadding(padding, padding, padding, padding);
		back.setOnClickListener(new TitleBackClickListener(this));
		addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		// Padding on the right as wide as the back button keeps the title centred.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		// The title's width 0 and weight 1 take the space left after the back button, minus this
		// 44dp.
		titleParams.rightMargin = ToolUtils.dip2px(44, context);
		addView(title, titleParams);
	}
}

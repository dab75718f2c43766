/*
 * Horizontal RadioGroup whose buttons are built from a string array, each given its own
 * RadioCheckedListener bound to this group.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 自定义线性布局 里面包含RadioButton
 */
public class CustomRadioGroup extends RadioGroup {

	public CustomRadioGroup(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * 设置内容
	 */
	public void setItems(String[] str){
		// Buttons are appended after any already present, one per string in array order, each at
		// wrap-content size.
		for(int i=0;i<str.length;i++){
			RadioButton rb = new RadioButton(getContext());
			rb.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rb.setText(str[i]);
			addView(rb);
			
			rb.setOnCheckedChangeListener(new RadioCheckedListener(this));
		}
	}
	
	
}

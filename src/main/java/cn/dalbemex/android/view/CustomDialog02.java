package cn.dalbemex.android.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog built by CustomDialog02$Builder; it adds no behaviour.
 */
public class CustomDialog02 extends Dialog {

	public CustomDialog02(Context context) {
		super(context);
	}

	public CustomDialog02(Context context, int theme) {
		super(context, theme);
	}
	
}

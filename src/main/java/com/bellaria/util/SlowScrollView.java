/*
 * A ScrollView whose flings start at a third of their velocity; for example, 3000 pixels per
 * second becomes 1000.
 */
package com.bellaria.util;

import android.content.Context;
import android.widget.ScrollView;

public class SlowScrollView extends ScrollView{
	
	public SlowScrollView(Context context) {
		super(context);
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY/3);
	}
}

/*
 * A ListView that measures to the full height of its rows instead of scrolling, for use inside
 * another scrolling container.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNoScroll extends ListView {

	public ListViewNoScroll(Context context, AttributeSet attrs){
	    super(context,attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // MAX_VALUE >> 2 is the largest size that fits the size bits of a measure spec; with
	    // AT_MOST the list takes the height of its content.
	    int expandSpec = MeasureSpec.makeMeasureSpec(
	            Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
	            super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

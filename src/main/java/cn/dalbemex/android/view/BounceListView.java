/*
 * A ListView that replaces the platform's overscroll limit with a fixed 40dp one and enables
 * overscroll at all times.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.dalbemex.android.util.ToolUtils;

/**
 * 拉到顶部或底部时可以多拉出一段再弹回的 ListView
 */
public class BounceListView extends ListView {
	private int maxOverScrollY;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converted to pixels once, at construction.
		maxOverScrollY = ToolUtils.dip2px(40, context);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The incoming vertical limit is ignored and the 40dp value is passed in its place, so the
		// list can be pulled 40dp past either end.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				this.maxOverScrollY, isTouchEvent);
	}
}

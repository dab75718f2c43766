/*
 * Selection callbacks for page mode. When a long press starts, it marks the popup as showing,
 * redraws the current page and stores the selected text. During handle drags it redraws and
 * highlights again.
 */
package com.bellaria.activity;

import android.util.Log;

import com.bellaria.util.SelectionCallback;
import com.bellaria.util.SelectionHandle;

/**
 * 选中地方加线的回调接口实现类
 */
class ReadBookLongPressListener implements SelectionCallback {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookLongPressListener(ReadBookActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLongPressStart(SelectionHandle left, SelectionHandle right) {
		Log.d("EbookActivity", "长按触发");
		activity.popupShowing = true;
		activity.pageView.setSelectionState(0);
		// The page is redrawn before selectText, so the highlight is painted on a fresh page.
		activity.pageFactory.drawPage(activity.curPage);
		activity.selectedText = activity.selectionPopup.selectText(activity.curPage);
		activity.pageView.invalidate();
	}

	@Override
	public boolean onSelectionDrag(SelectionHandle left, SelectionHandle right, boolean isLeft, boolean finished) {
		// The redraw clears the old highlight and selectText paints the new one. selectedText
		// changes only when finished is true.
		activity.pageFactory.drawPage(activity.curPage);
		activity.selectionPopup.selectText(activity.curPage);
		if(finished){
			activity.selectedText = activity.selectionPopup.selectText(activity.curPage);
		}
		activity.pageView.invalidate();
		// Returns false for both finished and unfinished drags.
		return false;
	}
}

/*
 * Lets a long-press drag either reorder the home grid or, when released over
 * AppViewPage.deleteArea, remove the dragged WebApp from the NavStore adapter.
 * onInterceptTouchEvent records the pressed cell on every ACTION_DOWN, before any drag starts, and
 * onDrop reads that position. startDrag shows the delete area and sets the dragging flag. onDrop
 * hides the area again and then saves the adapter's order, whichever branch ran.
 */
package com.cn.theodore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.activity.AppViewPage;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.view.DragGridView;

/**
 * 首页网址格子: 长按拖动排序, 拖到删除区(AppViewPage.deleteArea)上放开则删除; 结果存入webapp表
 */
public class DragGrid extends DragGridView {
	/**
	 * Cell under the latest ACTION_DOWN. It stays INVALID_POSITION when the press hit no cell, and
	 * then a drop over the delete area falls back to an ordinary drop.
	 */
	private int srcPosition = INVALID_POSITION;
	/** 拖动中: 之后的触摸事件由格子自己处理, 不再交给被长按的格子 */
	private boolean dragging;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			srcPosition = pointToPosition((int) event.getX(), (int) event.getY());
		}
		// While dragging, returning true takes the rest of the gesture from the pressed cell even
		// when the base class would not intercept.
		return super.onInterceptTouchEvent(event) || dragging;
	}

	@Override
	public void startDrag(Bitmap bm, int x, int y) {
		super.startDrag(bm, x, y);
		dragging = true;
		// 拖动时外层的翻页不要抢走手势
		getParent().requestDisallowInterceptTouchEvent(true);
		if (AppViewPage.deleteArea != null) {
			AppViewPage.deleteArea.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void stopDrag() {
		super.stopDrag();
		dragging = false;
	}

	@Override
	public void onDrop(int x, int y) {
		NavStore store = (NavStore) getAdapter();
		if (isOverDeleteArea(x, y) && srcPosition != INVALID_POSITION) {
			WebApp app = (WebApp) store.getItem(srcPosition);
			store.remove(app);
			Toast.makeText(getContext(), "已删除" + app.getName(), Toast.LENGTH_SHORT).show();
		} else {
			super.onDrop(x, y);
		}
		if (AppViewPage.deleteArea != null) {
			AppViewPage.deleteArea.setVisibility(View.INVISIBLE);
		}
		// Runs after both branches, so a reorder and a delete each rewrite the webapp table.
		store.save();
	}

	/** x, y是格子内的坐标, 换成屏幕坐标后与删除区比较 */
	private boolean isOverDeleteArea(int x, int y) {
		View area = AppViewPage.deleteArea;
		if (area == null || area.getVisibility() != View.VISIBLE) {
			return false;
		}
		int[] gridPos = new int[2];
		int[] areaPos = new int[2];
		getLocationOnScreen(gridPos);
		area.getLocationOnScreen(areaPos);
		// Example: with the grid at screen (0, 400), a drop at (50, 30) becomes (50, 430). That
		// point is then tested against the area's box, which includes its left and top edges but
		// not its right and bottom ones.
		int sx = gridPos[0] + x;
		int sy = gridPos[1] + y;
		return sx >= areaPos[0] && sx < areaPos[0] + area.getWidth()
				&& sy >= areaPos[1] && sy < areaPos[1] + area.getHeight();
	}
}

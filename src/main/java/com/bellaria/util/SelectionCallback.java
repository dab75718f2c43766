package com.bellaria.util;

/**
 * 文字选择的回调：长按开始选择时，以及拖动选择手柄时
 */
public interface SelectionCallback {

	/**
	 * 长按选中文字后回调，left为起始手柄，right为结束手柄
	 */
	public void onLongPressStart(SelectionHandle left, SelectionHandle right);

	/**
	 * 拖动手柄时回调
	 * @param isLeft 拖动的是起始手柄
	 * @param finished 手指已抬起，选择已定下（此时应取出选中的文字）
	 */
	public boolean onSelectionDrag(SelectionHandle left, SelectionHandle right, boolean isLeft, boolean finished);
}

/*
 * Tracks a selection on one page as two handles, each a row into the page's items plus a character
 * column in that row. A long press puts both handles on the touched character, a press on a handle
 * starts a drag, and each drag step maps the finger back to a row and column, swapping the handles
 * if they cross. Unless a SelectionCallback is set, selectText paints the highlight and handles
 * onto the page's canvas and returns the chosen text.
 */
package com.bellaria.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.yuyan.android.activity.R;

/**
 * 翻页模式下当前页的文字选择：长按选中一个字，拖动起止手柄扩展选区，
 * 选区高亮画在页面的 canvas 上，选中的文字供复制和分享
 */
public class SelectionPopup {

	/**
	 * 手柄拖动状态的监听，拖动时隐藏菜单，停止时显示菜单
	 */
	public interface CursorChangeListener {
		public void onCursorMoving();
		public void onCursorStopped();
	}

	private ReadSettings settings;
	private Page page;
	/* 起始手柄与结束手柄 */
	private SelectionHandle left;
	private SelectionHandle right;
	/* 0 未拖动, 1 拖动起始手柄, 2 拖动结束手柄 */
	private int dragging;
	private int handleHeight;
	private int handleHalfWidth;
	private Paint highlightPaint;
	private Paint handlePaint;
	private SelectionCallback callback;
	private CursorChangeListener cursorListener;

	public SelectionPopup(ReadSettings settings, Page page, Context context) {
		this.settings = settings;
		this.page = page;
		left = new SelectionHandle(context);
		left.isStartHandle = true;
		right = new SelectionHandle(context);
		handleHeight = (int) context.getResources().getDimension(R.dimen.dp_35);
		handleHalfWidth = (int) context.getResources().getDimension(R.dimen.dp_10);
		highlightPaint = new Paint();
		highlightPaint.setColor(0x5533B5E5);
		handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		handlePaint.setColor(0xFF33B5E5);
	}

	public void setSelectionCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	public void setCursorChangeListener(CursorChangeListener listener) {
		this.cursorListener = listener;
	}

	/**
	 * 显示选区，默认选中页面的第一行
	 */
	public void showSelection(Page p) {
		this.page = p;
		if (p.items.size() == 0) {
			return;
		}
		place(left, 0, 0);
		// The first line is selected through its last character: a 12 character line gives columns
		// 0 to 11.
		place(right, 0, Math.max(0, lineAt(0).length() - 1));
		selectText(p);
	}

	/**
	 * 长按处开始选择，选中手指下的字
	 */
	public void startSelection(MotionEvent e) {
		if (page.items.size() == 0) {
			return;
		}
		int row = rowAt(e.getY());
		int column = columnAt(lineAt(row), e.getX());
		place(left, row, column);
		place(right, row, column);
		dragging = 0;
		// With a callback set, selectText is not called here; the callback receives the handles
		// instead.
		if (callback != null) {
			callback.onLongPressStart(left, right);
		} else {
			selectText(page);
		}
		if (cursorListener != null) {
			cursorListener.onCursorStopped();
		}
	}

	/**
	 * 按下时判断是否按在手柄上
	 */
	public boolean handleDown(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		// The start handle is tested first, so it wins where the two rectangles overlap.
		if (left.getTopHandleRect(settings).contains(x, y)) {
			dragging = 1;
		} else if (right.getBottomHandleRect(settings).contains(x, y)) {
			dragging = 2;
		} else {
			dragging = 0;
		}
		return dragging != 0;
	}

	/**
	 * 选择状态下的单击：结束手柄拖动并重新显示菜单
	 */
	public boolean handleUp(MotionEvent e) {
		dragging = 0;
		if (cursorListener != null) {
			cursorListener.onCursorStopped();
		}
		return true;
	}

	/**
	 * 拖动手柄，finished 为手指抬起
	 */
	public boolean handleScroll(MotionEvent e, boolean first, boolean finished, float dx, float dy) {
		if (dragging == 0) {
			return false;
		}
		if (first && cursorListener != null) {
			cursorListener.onCursorMoving();
		}
		// 手柄在行的上方(起始)或下方(结束)，换算回手柄所指的行
		float y;
		if (dragging == 1) {
			// With handle height 70 and line height 50, a finger at y 300 on the start handle
			// counts as y 300 + 35 + 25 = 360.
			y = e.getY() + handleHeight / 2 + settings.getLineHeight() / 2;
		} else {
			y = e.getY() - handleHeight / 2 - settings.getFontSize() / 2;
		}
		int row = rowAt(y);
		int column = columnAt(lineAt(row), e.getX());
		SelectionHandle moving = dragging == 1 ? left : right;
		place(moving, row, column);
		// 手柄交叉时互换起止
		if (left.row > right.row || (left.row == right.row && left.column > right.column)) {
			SelectionHandle temp = left;
			left = right;
			right = temp;
			left.isStartHandle = true;
			right.isStartHandle = false;
			// The finger keeps the same handle object, which now plays the other role, so dragging
			// flips to match: pulling the start handle past the end makes it the end handle with
			// dragging 2.
			dragging = dragging == 1 ? 2 : 1;
		}
		if (callback != null) {
			callback.onSelectionDrag(left, right, dragging == 1, finished);
		} else {
			selectText(page);
		}
		if (finished) {
			dragging = 0;
			if (cursorListener != null) {
				cursorListener.onCursorStopped();
			}
		}
		return true;
	}

	/**
	 * 在页面上画出选区和手柄，返回选中的文字
	 */
	public String selectText(Page p) {
		this.page = p;
		StringBuilder text = new StringBuilder();
		float x0 = settings.getActualWidth();
		// Rows run from the start handle's row to the end handle's, stopping at the page's last
		// row.
		for (int row = left.row; row <= right.row && row < p.items.size(); row++) {
			String raw = (String) p.items.get(row);
			String line = lineAt(row);
			int from = row == left.row ? Math.min(left.column, line.length()) : 0;
			// The end column is inclusive, so to adds 1: start column 3 and end column 5 on one
			// row select characters 3 to 5, painted from measureText(line, 0, 3) to
			// measureText(line, 0, 6).
			int to = row == right.row ? Math.min(right.column + 1, line.length()) : line.length();
			if (from < to) {
				float top = settings.topBottomMargin + row * settings.getLineHeight();
				p.canvas.drawRect(x0 + settings.textPaint.measureText(line, 0, from), top,
						x0 + settings.textPaint.measureText(line, 0, to), top + settings.getLineHeight(), highlightPaint);
				text.append(line, from, to);
			}
			// 段末的换行随整行选中的文字保留
			if (to == line.length() && row < right.row && raw.endsWith("\n")) {
				text.append('\n');
			}
		}
		drawHandle(p, left.getTopHandleRect(settings), true);
		drawHandle(p, right.getBottomHandleRect(settings), false);
		return text.toString();
	}

	/**
	 * 页面重画后重新画出选区
	 */
	public void update(Page p) {
		selectText(p);
	}

	private void drawHandle(Page p, Rect r, boolean top) {
		float cx = r.exactCenterX();
		float stem = handleHalfWidth / 4f;
		if (top) {
			p.canvas.drawCircle(cx, r.top + handleHalfWidth, handleHalfWidth, handlePaint);
			p.canvas.drawRect(cx - stem, r.top + handleHalfWidth, cx + stem, r.bottom, handlePaint);
		} else {
			p.canvas.drawRect(cx - stem, r.top, cx + stem, r.bottom - handleHalfWidth, handlePaint);
			p.canvas.drawCircle(cx, r.bottom - handleHalfWidth, handleHalfWidth, handlePaint);
		}
	}

	private void place(SelectionHandle handle, int row, int column) {
		String line = lineAt(row);
		handle.row = row;
		handle.column = column;
		float x0 = settings.getActualWidth();
		// positionX is the character's left x and endX its right x, both clamped to the line's
		// end.
		handle.positionX = x0 + settings.textPaint.measureText(line, 0, Math.min(column, line.length()));
		handle.endX = x0 + settings.textPaint.measureText(line, 0, Math.min(column + 1, line.length()));
	}

	private int rowAt(float y) {
		// With top margin 40 and line height 50, y 175 gives (175 - 40) / 50 = 2 after truncation;
		// rows past the page clamp to the last and negative rows to 0.
		int row = (int) ((y - settings.topBottomMargin) / settings.getLineHeight());
		if (row >= page.items.size()) {
			row = page.items.size() - 1;
		}
		return row < 0 ? 0 : row;
	}

	private int columnAt(String line, float x) {
		float x0 = settings.getActualWidth();
		for (int i = 0; i < line.length(); i++) {
			// The column is the first character whose right edge lies past x; x to the right of
			// the line gives its last character, and an empty line gives 0.
			if (x < x0 + settings.textPaint.measureText(line, 0, i + 1)) {
				return i;
			}
		}
		return Math.max(0, line.length() - 1);
	}

	/**
	 * 行的文字，去掉 BookPageFactory.drawPage 也不画的换行
	 */
	private String lineAt(int row) {
		String line = (String) page.items.get(row);
		// Both \r\n and \n are removed, so columns count only drawn characters; selectText still
		// reads the raw line to keep paragraph ends.
		return line.replaceAll("\r\n", "").replaceAll("\n", "");
	}
}

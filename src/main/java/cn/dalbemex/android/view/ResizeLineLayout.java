/*
 * Turns its own height changes into keyboard states for one listener; with an adjustResize window
 * the layout shrinks when the soft keyboard opens and grows when it closes.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 随软键盘改变高度的布局 (窗口需 adjustResize): 变矮是键盘弹出 -3, 变高是键盘收起 -2, 第一次布局 -1
 */
public class ResizeLineLayout extends LinearLayout {
	private static final int KEYBOARD_STATE_SHOW = -3;
	private static final int KEYBOARD_STATE_HIDE = -2;
	private static final int KEYBOARD_STATE_INIT = -1;

	private onKybdsChangeListener listener;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	public ResizeLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null) {
			return;
		}
		// A previous height of 0 means the first layout; after that, 1000 to 600 reports -3, 600
		// to 1000 reports -2, and a width-only change reports nothing.
		if (oldh == 0) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
		} else if (h < oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h > oldh) {
			listener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}

package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The view of R.layout.main: the left and right menus lie behind a SlidingView that holds the
 * content, and scrolling that view uncovers one menu at a time. Both menus get the same width,
 * since SlidingView.closeMenu compares the left side against the right width.
 */
public class SlidingMenu extends FrameLayout {

	private final SlidingView slidingView;
	private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SlidingView casts its context to Activity; the layout inflater of the activity passes
		// the activity here.
		slidingView = new SlidingView(context);
		addView(slidingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Sets the width of both menus. The offset has no reader in the app.
	 */
	public void setMenuWidth(int width, int offset) {
		behindWidth = width;
	}

	/** Adds the left menu, pinned left, under the content. */
	public void setLeftMenu(View leftView) {
		addView(leftView, 0, new FrameLayout.LayoutParams(behindWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		slidingView.setLeftView(leftView);
	}

	/** Adds the right menu, pinned right, under the content. */
	public void setRightMenu(View rightView) {
		addView(rightView, 0, new FrameLayout.LayoutParams(behindWidth,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		slidingView.setRightView(rightView);
	}

	/** Sets the content that slides over the menus. */
	public void setContent(View content) {
		slidingView.setContent(content);
	}

	/** Opens the left menu, or closes it when it is open. */
	public void toggleLeftMenu(int tabPosition) {
		slidingView.toggleLeft(tabPosition);
	}

	/** Opens the right menu, or closes it when it is open. */
	public void toggleRightMenu(int tabPosition) {
		slidingView.toggleRight(tabPosition);
	}

	/** Closes whichever menu is open. */
	public void closeMenu(int tabPosition) {
		slidingView.closeMenu(tabPosition);
	}

	public void addOnOpenListener(OnOpenListener listener) {
		slidingView.addOpenListener(listener);
	}

	public void addOnCloseListener(OnCloseListener listener) {
		slidingView.addCloseListener(listener);
	}
}

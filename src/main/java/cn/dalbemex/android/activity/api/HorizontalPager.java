/*
 * Pager that lays its children side by side, each one viewport wide, and shows one at a time by
 * scrolling. onInterceptTouchEvent takes a gesture once the finger passes the touch slop, or at
 * once during an animation. onTouchEvent then drags the content within the page range. On release
 * it picks a page from fling velocity or nearness and animates there through setCurrentPage.
 * currentPage is stored so a layout change can jump back to it.
 */
package cn.dalbemex.android.activity.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：子 View 依次排成一页一页，手指左右滑动翻页
 */
public class HorizontalPager extends ViewGroup {
	private static final int SNAP_VELOCITY = 600;
	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentPage;
	private float lastX;
	private float downX;
	private boolean dragging;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width, so in a 480-wide pager page 2 starts at
			// 960.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			scrollTo(this.currentPage * width, 0);
		}
	}

	public void setCurrentPage(int page, boolean animate) {
		// Clamps to valid pages: 5 with three children becomes 2. With no children the value first
		// becomes -1, then 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		this.currentPage = page;
		int dx = page * getWidth() - getScrollX();
		if (animate) {
			// The animation takes 2 ms per pixel, so moving 480 px takes 960 ms.
			this.scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		} else {
			this.scroller.abortAnimation();
			scrollTo(page * getWidth(), 0);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each frame during an animation: it applies the scroller's next x and asks for
		// another frame until the scroller finishes.
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = this.lastX = ev.getX();
			// A touch during an animation claims the gesture at once, so the user can catch the
			// page mid-scroll.
			this.dragging = !this.scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - this.downX) > this.touchSlop) {
				this.dragging = true;
				this.lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.dragging = false;
			break;
		}
		return this.dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!this.scroller.isFinished()) {
				this.scroller.abortAnimation();
			}
			this.lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// dx is positive when the finger moves left, scrolling toward later pages. The new x
			// is clamped to 0 through (children - 1) * width.
			int dx = (int) (this.lastX - ev.getX());
			this.lastX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.velocityTracker.computeCurrentVelocity(1000);
			float velocity = this.velocityTracker.getXVelocity();
			int page;
			// Velocity is in pixels per second. Above 600 to the right goes back one page, and
			// above 600 to the left goes forward. Otherwise the nearest page wins: scrollX 300 at
			// width 480 gives (300 + 240) / 480 = 1. Math.max(1, ...) avoids dividing by zero
			// before layout.
			if (velocity > SNAP_VELOCITY) {
				page = this.currentPage - 1;
			} else if (velocity < -SNAP_VELOCITY) {
				page = this.currentPage + 1;
			} else {
				page = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			}
			setCurrentPage(page, true);
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			this.velocityTracker.recycle();
			this.velocityTracker = null;
			this.dragging = false;
			break;
		}
		return true;
	}
}

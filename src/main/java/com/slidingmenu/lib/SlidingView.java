/*
 * Implements a two-sided sliding menu by scrolling this whole ViewGroup horizontally over its
 * single content frame: a negative scrollX uncovers the left view, a positive one the right view,
 * and zero shows only the content. The left and right views are only stored references; they are
 * never added, measured or laid out here, so their widths come from wherever they are placed.
 * Button toggles and finger drags both end in smoothScrollBy, whose Scroller animation
 * computeScroll advances frame by frame. onInterceptTouchEvent and onTouchEvent share lastX and
 * isDragging. Registered open and close listeners hear every state change, and MainFragment's pull
 * indicators are shown while a drag is pulling.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.dalbemex.android.util.ToolUtils;

import com.slidingmenu.ui.MainFragment;

import java.util.ArrayList;

public class SlidingView extends ViewGroup{

	/**
	 * The only real child, added in init; onLayout stretches it over this view's full bounds, so
	 * scrolling moves it aside to reveal a panel.
	 */
	private FrameLayout contentFrame;
	/**
	 * A drag smooth scrolling
	 */
	private Scroller scroller;
	private View leftView;
	private View rightView;
	private boolean isDragging;
	private float lastX;
	private float lastY;
	private VelocityTracker velocityTracker;
	/**
	 * Minimum horizontal travel, in pixels, before a move counts as a drag; read once from
	 * ViewConfiguration in init.
	 */
	private int touchSlop;
	private boolean blockTouch = true;
	/**
	 * Set on each ACTION_DOWN to whether the touch began within edgeThreshold pixels of the left
	 * or right screen edge.
	 */
	public boolean edgeSwipe = true;
	private Context context;
	/**
	 * With a screenWidth of 1080, a down at x 30 or x 1040 is an edge swipe, while one at x 500 is
	 * not.
	 */
	private int edgeThreshold = 50;
	
	private int screenWidth = 0;
	
	public static int defaultMode = 1;
	private int screenHeight = 0;
	/**
	 * openListeners holds OnOpenListeners and closeListeners holds OnCloseListeners. Both lists
	 * are fired for either side, and the Side argument tells which side it is.
	 */
	private ArrayList openListeners = new ArrayList(3);
	private ArrayList closeListeners = new ArrayList(3);
	
	public SlidingView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		contentFrame = new FrameLayout(getContext());
		contentFrame.setBackgroundColor(Color.BLACK);
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		super.addView(contentFrame);
	}

	/**
	 * Returns 0 when no view is set, so drag clamping and the half-width snap rule then treat that
	 * side as zero wide.
	 */
	private int getLeftWidth() {
		return leftView==null?0:leftView.getWidth();
	}
	
	private int getRightWidth() {
		return rightView==null?0:rightView.getWidth();
	}

	/**
	 * Caching stays on during drags and animations; computeScroll turns it off once the Scroller
	 * has finished.
	 */
	void enableChildDrawingCache() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			view.setDrawingCacheEnabled(true);
		}
	}
	/**
	 * Acts only from fully closed (scrollX 0) or fully open (scrollX equal to minus leftWidth); at
	 * any in-between position it just swaps visibilities. Listeners fire before the animation
	 * starts. With leftWidth 400 it goes from 0 to -400, or from -400 back to 0. Both leftView and
	 * rightView must already be set.
	 */
	public void toggleLeft(int tabPosition) {
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.GONE);
		int leftWidth = leftView.getWidth();
		int scrollX = getScrollX();
		if(scrollX == 0){
			for (int i = 0; i < openListeners.size(); i++) {
				OnOpenListener listener = (OnOpenListener) openListeners.get(i);
				listener.onOpen(tabPosition, Side.LEFT);
			}
			// smoothScrollBy takes a distance, not a target. From 0, a distance of -leftWidth ends
			// at -leftWidth.
			smoothScrollBy(-leftWidth);
		}else if(scrollX == -leftWidth){
			for (int i = 0; i < closeListeners.size(); i++) {
				OnCloseListener listener = (OnCloseListener) closeListeners.get(i);
				listener.onClose(tabPosition, Side.LEFT);
			}
			smoothScrollBy(leftWidth);
		}
	}

	
	
	/**
	 * Replaces any earlier content, so the frame never holds more than one child.
	 */
	public void setContent(View v) {
		if(contentFrame.getChildCount() >0){
			contentFrame.removeAllViews();
		}
		contentFrame.addView(v);
	}

	/**
	 * Duplicates are skipped through contains, which compares with equals.
	 */
	public void addCloseListener(OnCloseListener listener) {
		if(!closeListeners.contains(listener)){
			closeListeners.add(listener);
		}
	}
	public void addOpenListener(OnOpenListener listener) {
		if(!openListeners.contains(listener)){
			openListeners.add(listener);
		}
	}
	void disableChildDrawingCache() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			view.setDrawingCacheEnabled(false);
		}
	}
	
	/**
	 * Mirror of toggleLeft for the right side. From 0 it scrolls +width, and from +width it scrolls
	 * back by -width.
	 */
	public void toggleRight(int tabPosition) {
		leftView.setVisibility(View.GONE);
		leftView.clearFocus();
		rightView.setVisibility(View.VISIBLE);
		rightView.requestFocus();
		int width = rightView.getWidth();
		int scrollX = getScrollX();
		if(scrollX == 0){
			for (int i = 0; i < openListeners.size(); i++) {
				OnOpenListener listener = (OnOpenListener) openListeners.get(i);
				listener.onOpen(tabPosition, Side.RIGHT);
			}
			smoothScrollBy(width);
		}else if(scrollX == width){
			for (int i = 0; i < closeListeners.size(); i++) {
				OnCloseListener listener = (OnCloseListener) closeListeners.get(i);
				listener.onClose(tabPosition, Side.RIGHT);
			}
			smoothScrollBy(-width);
		}
	}

	public void setRightView(View v) {
		this.rightView = v;
	}

	/**
	 * Uses the right view's width for both sides: scrollX equal to +width is routed to
	 * toggleRight, -width to toggleLeft, and any other position is left unchanged.
	 */
	public void closeMenu(int tabPosition) {
		int width = rightView.getWidth();
		int scrollX = getScrollX();
		if(scrollX == width){
			toggleRight(tabPosition);
		}else if(scrollX == -width){
			toggleLeft(tabPosition);
		}
	}

	public void setLeftView(View v) {
		this.leftView = v;
	}
	
	@Override
	public void computeScroll() {
		// Android calls this while drawing after invalidate. Each pass moves to the Scroller's
		// current position and invalidates again, so the animation keeps going until
		// computeScrollOffset returns false.
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();

				// Skips scrollTo when the position has not changed, since scrollTo also posts
				// another invalidate.
				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
				invalidate();
			} else {
				disableChildDrawingCache();
			}
		} else {
			disableChildDrawingCache();
		}
	}
	/**
	 * 从当前位置平滑滚动dx的距离
	 */
	void smoothScrollBy(int dx) {
		// Starts from the current scroll position with a fixed 500 ms duration and no vertical
		// movement; a new call replaces any animation still running.
		int oldX = getScrollX();
		int oldY = getScrollY();
		int duration = 500;
		scroller.startScroll(oldX, oldY, dx, 0, duration);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns isDragging, so once a horizontal drag is recognized the rest of the gesture goes
		// to onTouchEvent. The context is cast to Activity on every event.
		final int action = ev.getAction();
		final float x = ev.getX();
        final float y = ev.getY();
        
        screenHeight = ToolUtils.getScreenSize(1, (Activity) context);
		screenWidth = ToolUtils.getScreenSize(0, (Activity) context);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 只有从屏幕左右边缘开始的触摸才算边缘滑动
			edgeSwipe = true;
			if(ev.getX()>edgeThreshold
					&& ev.getX()<(screenWidth-edgeThreshold)){
				edgeSwipe = false;
			}
			// Resets the baseline and drag flag so each gesture starts unclaimed.
			blockTouch = false;
			lastX = x;
			lastY = y;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// While MainFragment.stationButton is not visible, moves are intercepted only if the
			// gesture began at an edge and the finger is still inside an edge strip.
			if (MainFragment.stationButton.getVisibility() != View.VISIBLE && !edgeSwipe) {
				return false;
			}
			if (MainFragment.stationButton.getVisibility() != View.VISIBLE && x > edgeThreshold
					&& !(x > (ToolUtils.getScreenSize(0, (Activity) context) - edgeThreshold))) {
				return false;
			}
			final float xDiff = Math.abs(x - lastX);
			final float yDiff = Math.abs(y - lastY);
			// Needs horizontal travel beyond the slop and greater than vertical travel. With slop
			// 16, a move of 20 px across and 5 px down starts a drag. Updating lastX makes
			// onTouchEvent measure its first delta from this point.
			if ((xDiff > (float) touchSlop) && (xDiff > yDiff)) {
				isDragging = true;
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			MainFragment.pullLeft.setVisibility(View.GONE);
			MainFragment.pullRight.setVisibility(View.GONE);
			break;
		}
		return isDragging;
	}

	/**
	 * Only the content frame is positioned, at the origin with this view's width and height; the
	 * side views are not laid out here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentFrame.layout(0, 0, r-l, b-t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentFrame.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// A tracker is obtained at the start of each call and recycled at its end.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				scroller.isFinished();
				lastX = x;
				lastY = y;
				// A down on the uncovered part of an open panel returns false, so this view skips
				// the rest of that gesture. With the left panel 400 wide and open, a down at x 150
				// is not handled.
				if(getScrollX() == -getLeftWidth() && lastX<getLeftWidth()){
					return handled;
				}
				if(getScrollX() == getRightWidth() && lastX>(ToolUtils.getScreenSize(0, (Activity) context) - getRightWidth())){
					return handled;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDragging) {
					enableChildDrawingCache();
					// Finger movement to the left gives a positive delta and raises scrollX toward
					// the right panel: lastX 300 with x 280 gives +20.
					float deltaX = lastX - x;
					lastX = x;
					float newScrollX = getScrollX() + deltaX;
					
					// Clamping happens only when the motion continues on the side already
					// uncovered; a move from scrollX 0, or one reversing direction, is applied
					// without limits.
					if ((deltaX) < 0 && getScrollX() < 0) { // 左拉
						MainFragment.pullLeft.setVisibility(View.VISIBLE);
		                final float minScrollX = -getLeftWidth();
		                if (newScrollX > 0) {
		                	newScrollX = 0;
		                } else if (newScrollX < minScrollX) {
		                	newScrollX = minScrollX;
						}
		            } else if ((deltaX) > 0 && getScrollX() > 0) {//右拉
		            	MainFragment.pullRight.setVisibility(View.VISIBLE);
		                final float maxScrollX = getRightWidth();
		                if (newScrollX < 0) {
		                	newScrollX = 0;
		                } else if (newScrollX > maxScrollX) {
		                	newScrollX = maxScrollX;
						}
					}
					scrollTo((int) newScrollX, getScrollY());
					// The sign of the new position picks the visible panel: positive shows the
					// right one, zero or negative the left one.
					if(newScrollX>0){
						leftView.setVisibility(View.GONE);
						leftView.clearFocus();
						rightView.setVisibility(View.VISIBLE);
						rightView.requestFocus();
					}else{
						leftView.setVisibility(View.VISIBLE);
						leftView.requestFocus();
						rightView.setVisibility(View.GONE);
						rightView.clearFocus();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000);
	
					int initialVelocity = (int) velocityTracker.getXVelocity();
					Log.e("ad", "velocityX == " + 0);
					int scrollX = getScrollX();
					int deltaX = 0;
					
					// Snaps open past half the panel width and closed otherwise. With leftWidth
					// 400: scrollX -250 is below -200, so deltaX is -150 and the panel opens;
					// scrollX -150 gives +150 and it closes. A release at exactly 0 goes to the
					// right branch and fires the RIGHT close listeners. Listeners receive -1 as
					// the tab position.
					if(scrollX<0){
						if (scrollX < -getLeftWidth() / 2) { //超过一半，完全打开左边
							deltaX = -getLeftWidth() - scrollX;
		                	for (int i = 0; i < openListeners.size(); i++) {
		                		OnOpenListener listener = (OnOpenListener) openListeners.get(i);
								listener.onOpen(-1, Side.LEFT);
							}
						}
						else if(scrollX >= -getLeftWidth() / 2){//没超过一半，收回左边
							deltaX = -scrollX;
		                	for (int i = 0; i < closeListeners.size(); i++) {
		                		OnCloseListener listener = (OnCloseListener) closeListeners.get(i);
								listener.onClose(-1, Side.LEFT);
							}
						}
					}
					else{
						if (scrollX > getRightWidth() / 2) { //超过一半，完全打开右边
		                    deltaX = getRightWidth() - scrollX;
		                	for (int i = 0; i < openListeners.size(); i++) {
		                		OnOpenListener listener = (OnOpenListener) openListeners.get(i);
								listener.onOpen(-1, Side.RIGHT);
							}
						}
						else if(scrollX <= getRightWidth() / 2){//没超过一半，收回右边
		                    deltaX = -scrollX;
		                	for (int i = 0; i < closeListeners.size(); i++) {
		                		OnCloseListener listener = (OnCloseListener) closeListeners.get(i);
								listener.onClose(-1, Side.RIGHT);
							}
						}
					}
					smoothScrollBy(deltaX);
					disableChildDrawingCache();
				}
				// These indicators are hidden after every release or cancel, whether or not a drag
				// happened.
				if(MainFragment.pullLeft!=null){
					MainFragment.pullLeft.setVisibility(View.GONE);
				}
				
				if(MainFragment.pullRight!=null){
					MainFragment.pullRight.setVisibility(View.GONE);
				}
				break;
		}
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		// Claims every event except the two rejected downs above.
		return true;
	}

	@Override
	public void scrollTo(int x, int y) {
		// postInvalidate makes sure a redraw is queued after each scroll, from drags as well as
		// from computeScroll.
		super.scrollTo(x, y);
		this.postInvalidate();
	}
}

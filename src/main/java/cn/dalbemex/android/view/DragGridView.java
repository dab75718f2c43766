/*
 * Lets the user reorder grid items by dragging a floating snapshot of an item. On a press,
 * onInterceptTouchEvent records the source position, the press point inside the item and the
 * offset from view to screen coordinates, and binds a long-click listener to the item's handle
 * view. startDragFromHandle then snapshots the item, and startDrag adds the snapshot as a window
 * over the screen. While that window exists, onTouchEvent sends moves to onDrag, which moves the
 * image and tracks the target position, and sends an up to finishDrag, which removes the image and
 * lets onDrop move the adapter item.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.WebApp;
import cn.yuyan.android.activity.R;

public class DragGridView extends GridView {
	/**
	 * Target position under the finger; set on press and updated on move and drop only when the
	 * point hits an item.
	 */
	private int dragPosition;
	/**
	 * Position pressed when the drag began; the item taken from here is reinserted at
	 * dragPosition.
	 */
	private int dragSrcPosition;
	/**
	 * Press point relative to the item's top-left corner, so the floating image keeps that point
	 * under the finger.
	 */
	private int dragPointX;
	private int dragPointY;
	/**
	 * Difference between raw screen coordinates and view coordinates, added to place the window in
	 * screen space.
	 */
	private int dragOffsetX;
	private int dragOffsetY;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	private ImageView dragImageView;

	private int scaledTouchSlop;
	/**
	 * A y above upScrollBounce or below downScrollBounce makes onDrag scroll toward the target
	 * item.
	 */
	private int upScrollBounce;
	private int downScrollBounce;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A drag starts only when the item-relative press point lies inside the handle's bounds, with
	 * 20 px of slack below it. Scroll bands with a slop of 0: height 800 and y 300 give up =
	 * min(300, 200) = 200 and down = max(300, 600) = 600.
	 */
	final void startDragFromHandle(int x, int y, ViewGroup item, View handle) {

		if ((handle != null)
				&& (dragPointX > handle.getLeft())
				&& (dragPointX < handle.getRight())
				&& (dragPointY > handle.getTop())
				&& (dragPointY < handle.getBottom() + 20)) {

			upScrollBounce = Math.min(y - scaledTouchSlop, getHeight() / 4);
			downScrollBounce = Math.max(y + scaledTouchSlop, getHeight() * 3 / 4);

			item.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

			startDrag(bitmap, x, y);

		}

	}

	private void finishDrag(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		stopDrag();

		onDrop(x, y);

	}

	public void onDrag(int x, int y) {

		// Example: x 150, dragPointX 30 and dragOffsetX 0 put the image's left edge at 120.
		if (dragImageView != null) {
			windowParams.alpha = 0.8f;
			windowParams.x = x - dragPointX + dragOffsetX;
			windowParams.y = y - dragPointY + dragOffsetY;

			windowManager.updateViewLayout(dragImageView, windowParams);
		}

		int tempPosition = pointToPosition(x, y);
		// A point between items leaves the last hit position in place.
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}

		if (y < upScrollBounce || y > downScrollBounce) {
			setSelection(dragPosition);
		}

	}

	public void onDrop(int x, int y) {
		int tempPosition = pointToPosition(x, y);
		if (tempPosition != INVALID_POSITION) {
			dragPosition = tempPosition;
		}
		// 超出上边界
		if (y < getChildAt(0).getTop()) {
			dragPosition = 0;
		} else if (y > getChildAt(getChildCount() - 1).getBottom() || (y > getChildAt(getChildCount() - 1).getTop() && x > getChildAt(getChildCount() - 1).getRight())) {
			// Reached when the point lies below the last visible child, or in its row but right of
			// it; the drop then goes to the last adapter item, not just the last visible one.
			dragPosition = getAdapter().getCount() - 1;
		}

		// Only a real move within adapter bounds changes the data: the item is removed from its
		// source slot and inserted at the target, then the handle from the press is shown again
		// and the item's name appears in a toast.
		if (dragPosition != this.dragSrcPosition && dragPosition > -1 && dragPosition < getAdapter().getCount()) {

			DragGridAdapter appAdapter = (DragGridAdapter) getAdapter();
			WebApp dragItem = (WebApp) appAdapter.getItem(dragSrcPosition);

			appAdapter.remove(dragItem);
			appAdapter.insert(dragItem, dragPosition);
			dragger.setVisibility(View.VISIBLE);
			Toast.makeText(getContext(), dragItem.getName(), Toast.LENGTH_SHORT).show();

		}

	}

 Handler mHandler=new DragHandler(this);
 
 View dragger;
 
	int x, y;

	ViewGroup itemView;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			x = (int) event.getX();
			y = (int) event.getY();

			// Source and target both start at the pressed item.
			dragSrcPosition = dragPosition = pointToPosition(x, y);

			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.onInterceptTouchEvent(event);
			}


			// Children are indexed from the first visible item, so position 10 with 8 first
			// visible gives child 2.
			itemView = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());

			dragPointX = x - itemView.getLeft();
			dragPointY = y - itemView.getTop();
			dragOffsetX = (int) (event.getRawX() - x);
			dragOffsetY = (int) (event.getRawY() - y);

		
			 // Each press binds the long-click listener to this item's handle and keeps the handle
			 // in dragger for onDrop.
			 dragger = itemView.findViewById(R.id.bt_app_gone);
			 dragger.setOnLongClickListener(new DragLongClickListener(this));

		}

		// Always false, so the grid keeps its normal scrolling and clicks; the drag takes over
		// only once a floating image exists.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events are consumed only during an active drag; otherwise the grid handles them.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {

			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				finishDrag(event);

				break;

				
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				onDrag(x, y);
				break;
			// A cancel removes the image without reordering.
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
			}
			return true;
		}

		return super.onTouchEvent(event);
	}

	public void startDrag(Bitmap bm, int x, int y) {
		// Removing any earlier image first keeps at most one floating window.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - dragPointX + dragOffsetX;
		windowParams.y = y - dragPointY + dragOffsetY;

		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Not touchable, so moves keep reaching the grid beneath; layout in screen lets x and y be
		// screen coordinates.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN ;

		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}

	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}
}

/*
 * A GridView of bookshelf items that can be dragged to a new slot, reordering the BookshelfAdapter
 * and rewriting each book's sort index. A press is recorded in onInterceptTouchEvent, which stores
 * the touched item, its touch offsets and its adapter position, and gives the item's text view a
 * long-click listener. startDragIfHit relies on those offsets being set already; it snapshots the
 * item into a floating ImageView added through WindowManager. While that image exists,
 * interception returns true, so moves reach dragTo and the release reaches finishDrag, which
 * removes the image and commits the drop. Position 0 holds the add-book item and never moves.
 */
package com.bellaria.ui;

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
import android.widget.GridView;
import android.widget.ImageView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.adapter.BookshelfAdapter;

import java.util.ArrayList;

/**
 * 支持拖拽的GridView
 */
public class DragGridView extends GridView {

	Handler handler = new DragGridHandler(this);
	
	int downX;
	int downY;
	
	ViewGroup touchedItem; //触击的Item视图
	View itemText; //文字说明视图
	
	/**
	 * startPosition is the adapter position under the first press; currentPosition follows the
	 * finger during a move and becomes the drop target.
	 */
	private int startPosition;
	private int currentPosition; 
			
	private ImageView dragImage;
	private int touchOffsetX;//触击点与Item左边的距离
	private int touchOffsetY;//触击点与Item顶部的距离
	private int rawOffsetX;//手指指向的实际x坐标与触击点的偏移量
	private int rawOffsetY;//手指指向的实际y坐标与触击点的偏移量
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	
	private int scrollUpperBound;  //滑动区间上界
	private int scrollLowerBound;  //滑动区间下界
	private int scrollOrigin; //滑动点偏移值(处于此值上下时, 开始滚动Item列)
	
	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 触击点命中视图时, 开始拖拽
	 */
	final void startDragIfHit(int x, int y, ViewGroup item, View itemText){
		// The offsets are measured from the item's edges and are compared with the text view's
		// getLeft..getBottom, which are measured from its parent; the hit area reaches 20 px below
		// the text.
		if (itemText != null 
				&& touchOffsetX > itemText.getLeft() && touchOffsetX < itemText.getRight()
				&& touchOffsetY > itemText.getTop() && touchOffsetY < itemText.getBottom() + 20) {
			
			// With a height of 800, y 300 and scrollOrigin 0, upper is min(300, 200) = 200 and
			// lower is max(300, 600) = 600, so the grid scrolls only when the finger goes above
			// 200 or below 600.
			scrollUpperBound = Math.min(y - scrollOrigin, getHeight() / 4);
			scrollLowerBound = Math.max(y + scrollOrigin, getHeight() * 3 / 4);
			
			// The item is rendered into its drawing cache, and the floating image shows that
			// bitmap.
			item.setDrawingCacheEnabled(true);
			//创建新的Bitmap
			Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());			
			
			createDragView(bitmap, x, y);
		}
    }
	
	/**
	 * 松开触摸时
	 */
	private void finishDrag(MotionEvent event) {
		int x = (int)event.getX();
    	int y = (int)event.getY();
    	// The image goes first, so it is removed even when updateDropPosition returns early.
    	removeDragView();
        updateDropPosition(x, y);
	}
	
	/**
	 * 更新下标
	 * @param book 被拖动的Book
	 */
	private void renumber(Book book) {
	     // The shelf as the grid now shows it, without the add-book item at 0.
	     BookshelfAdapter adapter = (BookshelfAdapter) getAdapter();
	     ArrayList<Book> books = new ArrayList<Book>();
	     for (int i = 1; i < adapter.getCount(); i++) books.add((Book) adapter.getItem(i));
		 // Adapter position p maps to books index p-1 because the list skips position 0; the
		 // dragged book was inserted at currentPosition, so the index it was given just before
		 // this call seeds every other book's index.
		 int anchor = currentPosition-1;
		 long anchorSortIndex = books.get(anchor).getSortIndex();
		 // Indices fall by one per slot around the anchor. For example, anchor 2 and anchorSortIndex
		 // 10 give 12, 11, 10, 9, 8.
		 for(int i=0; i<books.size(); i++) {
		    				    			
		    if(i <= anchor) {
		     	books.get(i).setSortIndex(anchor - i + anchorSortIndex);
		    }
		    else if(i > anchor){
		     	books.get(i).setSortIndex(anchorSortIndex-(i-anchor));
		    }
		 }	       
	}
	
    /**
     * 删除拖动视图
     */
    public void removeDragView(){
    	// windowManager is assigned in createDragView, so it is set whenever dragImage is
    	// non-null; clearing the field makes a second call do nothing.
    	if (dragImage != null) {
    		windowManager.removeView(dragImage);    		
    		dragImage = null;
    	}  	
    }
    
    /**
     * 随坐标拖动视图
     * @param x
     * @param y
     */
    public void dragTo(int x, int y){
    	if (dragImage !=null) {    		
    		dragLayoutParams.alpha = 0.8f;//设置透明度
    		// This turns the local touch point into screen coordinates and keeps the finger on the
    		// same spot of the image: a press at local x 150 on an item whose left is 100 gives
    		// touchOffsetX 50, and a raw x of 170 gives rawOffsetX 20. A move to x 200 then places
    		// the image at 200 - 50 + 20 = 170.
    		dragLayoutParams.x = x - touchOffsetX + rawOffsetX;
    		dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
    		windowManager.updateViewLayout(dragImage, dragLayoutParams);
    	}
    	// Over a gap pointToPosition gives INVALID_POSITION, and the last valid slot is kept.
    	int hitPosition = pointToPosition(x, y);
		if (hitPosition!=GridView.INVALID_POSITION) {
			currentPosition = hitPosition;
		}
		if (y < scrollUpperBound || y > scrollLowerBound) {
			setSelection(currentPosition);
		}
    }
    
    /**
     * 创建拖动视图
     * @param bitmap
     * @param x
     * @param y
     */
    public void createDragView(Bitmap bitmap, int x, int y){
    	// Any earlier floating image is dropped, so only one exists at a time.
    	removeDragView();
    	
    	dragLayoutParams = new WindowManager.LayoutParams();
    	dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    	dragLayoutParams.x = x - touchOffsetX + rawOffsetX;
    	dragLayoutParams.y = y - touchOffsetY + rawOffsetY;
    	dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    	dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	// Not focusable and not touchable, so touches pass through the image and keep reaching
    	// this grid.
    	dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
    							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    	dragLayoutParams.format = PixelFormat.TRANSLUCENT;
    	dragLayoutParams.windowAnimations = 0;
    	
    	ImageView imageView = new ImageView(getContext());
    	imageView.setImageBitmap(bitmap);
    	windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    	windowManager.addView(imageView, dragLayoutParams);
    	dragImage = imageView;    
    }
    
    /**
     * 更新拖动的显示位置
     * @param x
     * @param y
     */
    public void updateDropPosition(int x, int y) {

    	x += 20; //Item图标宽度
    	y += 50; //Item视图高度
    	
    	// The probe point is the release point shifted by 20 and 50 px.
    	int hitPosition = pointToPosition(x, y); //拖放视图结束的图标位置
		if (hitPosition != GridView.INVALID_POSITION){
			currentPosition = hitPosition;
			// A drop onto the add-book item ends without any reordering.
			if (currentPosition==0) {
				return;
			}
		}

		//拖到第一个Item前面时
		if (y < getChildAt(0).getTop()){
			// Setting 0 skips the else branch, so a release above the first visible child leaves
			// the order unchanged.
			currentPosition = 0; //拖动位置为1
		} else {
			//拖到最后Item的后面
			if (y > getChildAt(getChildCount()-1).getBottom()
					|| y > getChildAt(getChildCount()-1).getTop()
						&& x > getChildAt(getChildCount()-1).getRight()){
				// Below the last visible child, or on its row but to its right, the target is the
				// last adapter position.
				currentPosition=getAdapter().getCount()-1;
			}
			
	    	//交换数据
		    if (currentPosition != startPosition && currentPosition>-1 
		    		&& currentPosition < getAdapter().getCount()) {
				// The check keeps the target inside the adapter and different from the start, so a
				// drop back onto its own slot changes nothing.
				BookshelfAdapter adapter=(BookshelfAdapter) getAdapter();
					Book book = (Book) adapter.getItem(startPosition);
					// The add-book item at 0 is never moved, and nothing goes before it.
					if (startPosition == 0 || currentPosition == 0) {
		    			return;
		    		}
					// Removing first shifts later items down by one, and the insert then puts the
					// book at currentPosition.
					adapter.remove(book);
			     	adapter.insert(book, currentPosition);
			     	int indexFlag = 1;
			     	// Moving forward gives -1 and moving backward gives +1, added to the sort
			     	// index of Book.getBookList() entry currentPosition-1. With that value at 10,
			     	// a forward move gives 9 and a backward move gives 11.
			     	if(startPosition<currentPosition) indexFlag = -1;
			     	book.setSortIndex(Book.getBookList().get(currentPosition-1).getSortIndex() + indexFlag);
					renumber(book);
		    }
		}
	  
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	// 拖动开始后，手势交给onTouchEvent(按下时长按的文字视图接住了事件)
    	if (dragImage != null) return true;
    	if (event.getAction()==MotionEvent.ACTION_DOWN) {
    		downX = (int)event.getX();
        	downY = (int)event.getY();
        	currentPosition = pointToPosition(downX, downY);
        	// Both positions start at the pressed slot, so a release without any move compares
        	// equal and reorders nothing.
        	startPosition = currentPosition;
        	// A press on a gap has no item to drag, so default handling takes over.
        	if (currentPosition==GridView.INVALID_POSITION) {
    			return super.onInterceptTouchEvent(event);
    		}
        	// Child views are indexed from the first visible item: adapter position 7 with first
        	// visible position 4 is child 3.
        	touchedItem = (ViewGroup)getChildAt(currentPosition - getFirstVisiblePosition());
        	touchOffsetX = downX - touchedItem.getLeft();
        	touchOffsetY = downY - touchedItem.getTop();
        	// Raw minus local coordinates gives the grid's screen offset, which dragTo and
        	// createDragView add back.
        	rawOffsetX = (int)(event.getRawX() - downX);
        	rawOffsetY = (int)(event.getRawY() - downY); 
        	itemText = touchedItem.findViewById(R.id.text_gridview);
        	// The listener is set again on every press, on whichever item was touched.
        	itemText.setOnLongClickListener(new DragGridLongClickListener(this));       	
        	// Returning false lets the children receive the press, so the long click on the text
        	// view can still fire.
        	return false;
    	}
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only a live drag over a valid slot is handled here; any other action during a drag is
    	// consumed with no effect.
    	if (dragImage!=null && currentPosition!=INVALID_POSITION) {
    		switch (event.getAction() ) {
    		case MotionEvent.ACTION_UP:
    			finishDrag(event);
    			break;
    		case MotionEvent.ACTION_MOVE:
    			dragTo((int)event.getX(), (int)event.getY());   			
    			break;
    		}
    		return true;
    	}
    	return super.onTouchEvent(event);
    }
    

    
}

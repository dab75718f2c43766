/*
 * Overlay for choosing a crop box. Inside an outer rectangle that starts below the status bar, the
 * area around the inner box is dimmed, and the box gets a yellow border and a blue dot on each
 * corner. onLayout places the first box, and onTouchEvent resizes it from a corner or drags it
 * from inside. Every change goes through updateCaptureRect, which clamps the box, rebuilds the
 * corner hit areas and redraws. getCaptureRegion returns the box shifted up by the status bar
 * height.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;

/**
 * <ul>
 * <li>getCaptureRegion 返回图片的截屏区域
 * </ul>
 */
public class CaptureView extends View {
	private Rect rectOuter;
	private Rect rectInner;
	/**
	 * Square hit areas around each corner of the inner box, 2 × harfWidth on a side.
	 */
	private Rect rectL_T,rectR_T,rectR_B,rectL_B;
	Paint paintRect = new Paint();
	Paint paintTouch;
	/**
	 * Which corner, or the whole box, the current gesture moves; no means the gesture began
	 * outside all of them.
	 */
	private CaptureLocation loc = CaptureLocation.no;
	
	/**
	 * Static, so every instance shares the dot radius set by the most recent construction.
	 */
	private static int radius;
	
	private int harfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
	
	/**
	 * 手指坐标
	 */
	float preX,preY;
	/**
	 * 状态栏高度
	 */
	private int notybarHeight;
	
	public CaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintRect.setColor(Color.YELLOW);
		paintRect.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		paintRect.setStyle(Style.STROKE);
		
		paintTouch = new Paint();
		paintTouch.setColor(Color.BLUE);
		paintTouch.setStyle(Style.FILL);
		
		rectInner = new Rect();
		rectL_B = new Rect();
		rectL_T = new Rect();
		rectR_B = new Rect();
		rectR_T = new Rect();
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
	}
	
	
	private void calculateVertexRect(int centerX,int centerY,Rect bounds){
		bounds.set(centerX-harfWidth, centerY-harfWidth, centerX+harfWidth, centerY+harfWidth);
	}
	
	/**
	 * 更新截取区域
	 */
	private void updateCaptureRect(int l,int t,int r,int b) {
		// Each edge is clamped on its own, so a drag against the outer edge shrinks the box: with
		// outer left 0, a box spanning 100..400 moved by dx -150 becomes 0..250.
		if(t<rectOuter.top) t = rectOuter.top;
		if(b>rectOuter.bottom) b = rectOuter.bottom;
		if(l<rectOuter.left) l = rectOuter.left;
		if(r>rectOuter.right) r = rectOuter.right;
		
		rectInner.set(l, t, r, b);
		// Sorting swaps edges when a corner is dragged past the opposite one, which keeps left ≤
		// right and top ≤ bottom for contains and drawing.
		rectInner.sort();
		
		calculateVertexRect(l, t, rectL_T);
		calculateVertexRect(r, t, rectR_T);
		calculateVertexRect(r, b, rectR_B);
		calculateVertexRect(l, b, rectL_B);
		
		invalidate();
	}
	
	public Rect getCaptureRegion(){
		// A copy is offset, so the box on screen stays where it is.
		Rect region = new Rect(rectInner);
		region.offset(0, -notybarHeight);
		return region;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.clipRect(rectOuter);
		// Clipping to the outer rect minus the inner one limits the translucent black fill to the
		// area around the box.
		canvas.clipRect(rectInner, Region.Op.DIFFERENCE);
		canvas.drawARGB(100, 0, 0, 0);
		canvas.restore();
		
		canvas.drawRect(rectInner, paintRect);
		canvas.drawCircle(rectL_B.exactCenterX(), rectL_B.exactCenterY(), radius, paintTouch);
		canvas.drawCircle(rectL_T.exactCenterX(), rectL_T.exactCenterY(), radius, paintTouch);
		canvas.drawCircle(rectR_B.exactCenterX(), rectR_B.exactCenterY(), radius, paintTouch);
		canvas.drawCircle(rectR_T.exactCenterX(), rectR_T.exactCenterY(), radius, paintTouch);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The box starts inset by 20% of the width on every side: for l=0 and r=1000 the margin is
		// 200, giving left 200 and right 800.
		int margin = (int) ((r - l) * 0.2);
		
		notybarHeight = ToolUtils.getStatusBarHeight(null);
		
		rectOuter = new Rect(l,t+notybarHeight,r,b);
		updateCaptureRect(l+margin, t+margin+notybarHeight, r-margin, b-margin);
		Logger.infoObject(this, " rectOuter = " + rectOuter+ "   rectInner = "+rectInner);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int x,y;
		
		x = (int) e.getX();y=(int) e.getY();
		
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Corner areas are tested before the box itself, so a touch where a corner area
			// overlaps the box resizes it instead of moving it.
			if(rectL_B.contains(x, y)){
				loc = CaptureLocation.L_B;
			} else if(rectL_T.contains(x, y)){
				loc = CaptureLocation.L_T;
			} else if(rectR_T.contains(x, y)){
				loc = CaptureLocation.R_T;
			} else if(rectR_B.contains(x, y)){
				loc = CaptureLocation.R_B;
			}else if(rectInner.contains(x, y)){
				loc = CaptureLocation.move;
				preX = e.getX();preY = e.getY();
			}else{
				loc = CaptureLocation.no;
			}
			
			Logger.infoObject(this,"onTouchEvent >> "+e.getX()+" / "+e.getY()+" rectInner = "+rectInner+" loc = "+loc );
			break;
		case MotionEvent.ACTION_MOVE:
			if(loc != CaptureLocation.no){
				switch (loc) {
				case L_T:
					updateCaptureRect(x, y, rectInner.right, rectInner.bottom);
					break;
				case R_T:
					updateCaptureRect(rectInner.left, y, x, rectInner.bottom);
					break;
				case L_B:
					updateCaptureRect(x, rectInner.top, rectInner.right, y);
					break;
				case R_B:
					updateCaptureRect(rectInner.left, rectInner.top, x, y);
					break;
				case move:
					
					// dx and dy are measured from the previous event, and preX and preY are reset
					// after each step, so the box follows the finger step by step.
					int dx = (int) (e.getX()-preX);int dy = (int) (e.getY()-preY);
					
					updateCaptureRect(rectInner.left+dx, rectInner.top+dy, rectInner.right+dx, rectInner.bottom+dy);
					preX = e.getX();preY = e.getY();
					break;
				default:
					break;
				}
			}
			break;
		}
		// Returning true for every action keeps this view receiving the rest of each gesture.
		return true;
	}
}

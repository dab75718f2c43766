/*
 * Draws the reading page and animates page turns between two page bitmaps, cur and next. One
 * float, offset, running between 0 and -width, drives both the slide and the curl. Taps and volume
 * keys start a turn and hand it to the Scroller; drags set offset directly until release.
 * computeScroll then copies the Scroller's x back into offset each frame. Starting text selection
 * stops any turn and shows cur alone.
 */
package com.bellaria.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bellaria.util.Page;

/**
 * 翻页模式的页面视图：画出当前页，单击、拖动和音量键时以仿真(draw mode 1)或滑动(2)翻页。
 * 翻页前 ReadBookActivity.checkPageEdge 已把离开的页复制到 next，并把 cur 移到新页：
 * 向后翻时 next 卷起或滑走露出 cur，向前翻时 cur 从左边盖回 next 上。
 */
public class PageView extends View {

	private int width;
	private int height;
	private int drawMode = 1;
	private Page curPage;
	private Page nextPage;
	private float touchY;
	/**
	 * Set by setTouchPoint; it decides the layer order in onDraw and whether offset runs from
	 * -width up to 0 or from 0 down to -width.
	 */
	private boolean turnBack;
	/* 翻页进行中(拖动或动画) */
	private boolean turning;
	/* 上层页的位移: 0 为平放, -width 为完全翻走 */
	private float offset;
	private float firstX;
	private int cornerY;
	/* 0 为选择文字中 */
	private int selectionState = -1;
	private Scroller scroller;
	private Paint paint;
	private Paint backPaint;
	private Paint edgePaint;
	private Paint shadowPaint;
	private Path path = new Path();
	private Matrix matrix = new Matrix();
	/**
	 * Vertex buffer for clipPage: each of the four rectangle edges adds at most its start vertex
	 * and one crossing, so 8 points, 16 floats, is the most it needs.
	 */
	private float[] points = new float[16];

	public PageView(Context context) {
		super(context);
		scroller = new Scroller(context);
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backPaint.setColor(0xB0EEEEEE);
		edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setStrokeWidth(2);
		edgePaint.setColor(0x40000000);
		shadowPaint = new Paint();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setDrawMode(int drawMode) {
		this.drawMode = drawMode;
	}

	public void setPages(Page cur, Page next) {
		this.curPage = cur;
		this.nextPage = next;
	}

	/**
	 * 停止翻页动画，显示当前页
	 */
	public void stopAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		turning = false;
		invalidate();
	}

	/**
	 * 触点：(width, 0) 为下一页，(0, 0) 为上一页
	 */
	public void setTouchPoint(float x, float y) {
		touchY = y;
		turnBack = x < width / 2f;
	}

	/**
	 * 触点在左半边时为向前翻
	 */
	public boolean isTurnBack() {
		return turnBack;
	}

	/**
	 * 拖动开始：向左拖从右边缘翻下一页，否则从左边缘翻上一页
	 */
	public void setEdgeTouch(boolean toLeft, float y) {
		setTouchPoint(toLeft ? width : 0, y);
	}

	/**
	 * 音量键模拟的按下事件：自动翻完一页
	 */
	public boolean doTouchEvent(MotionEvent e) {
		if (e.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		return handleTouch(e);
	}

	/**
	 * 单击：从触点开始自动翻完一页
	 */
	public boolean handleTouch(MotionEvent e) {
		if (selectionState == 0) {
			// 选择文字时不做动画，直接显示新的当前页
			invalidate();
			return false;
		}
		startTurn();
		animateToEnd();
		return true;
	}

	/**
	 * 拖动翻页，finished 为手指已抬起，此时自动翻完
	 */
	public boolean handleScroll(MotionEvent e, boolean first, boolean finished) {
		if (selectionState == 0) {
			return false;
		}
		// A drag that comes after the last turn ended starts a new turn too; the running animation
		// is aborted so computeScroll stops overwriting offset.
		if (first || !turning) {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			startTurn();
			firstX = e.getX();
		}
		float d = e.getX() - firstX;
		// With width 480, dragging left by 120 on a forward turn gives offset -120; dragging right
		// by 120 on a backward turn gives -480 + 120 = -360.
		offset = turnBack ? -width + d : d;
		if (offset > 0) {
			offset = 0;
		} else if (offset < -width) {
			offset = -width;
		}
		if (finished) {
			animateToEnd();
		} else {
			invalidate();
		}
		return true;
	}

	public void clearSelection() {
		selectionState = -1;
	}

	public void setSelectionState(int state) {
		selectionState = state;
		if (state == 0) {
			stopAnimation();
		}
	}

	private void startTurn() {
		turning = true;
		// The curl lifts the corner nearest the touch: with height 800, a touch at y 500 folds the
		// bottom corner.
		cornerY = touchY > height / 2f ? height : 0;
		offset = turnBack ? -width : 0;
	}

	private void animateToEnd() {
		int target = turnBack ? 0 : -width;
		int dx = target - (int) offset;
		// Duration scales with the distance left: from offset -120 to -480 on a 480 wide page, dx
		// is -360 and the turn takes 100 + 400 * 360 / 480 = 400 ms. The max avoids dividing by a
		// zero width before setSize.
		scroller.startScroll((int) offset, 0, dx, 0, 100 + 400 * Math.abs(dx) / Math.max(width, 1));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			if (scroller.isFinished()) {
				turning = false;
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (curPage == null) {
			return;
		}
		if (!turning || nextPage == null || selectionState == 0) {
			canvas.drawBitmap(curPage.bitmap, 0, 0, paint);
			return;
		}
		Page top = turnBack ? curPage : nextPage;
		Page bottom = turnBack ? nextPage : curPage;
		canvas.drawBitmap(bottom.bitmap, 0, 0, paint);
		if (drawMode == 2) {
			drawSlide(canvas, top);
		} else {
			drawCurl(canvas, top);
		}
	}

	/**
	 * 滑动：上层页随位移平移，右边缘带阴影
	 */
	private void drawSlide(Canvas canvas, Page top) {
		float edge = offset + width;
		shadowPaint.setShader(new LinearGradient(edge, 0, edge + 20, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
		canvas.drawRect(edge, 0, edge + 20, height, shadowPaint);
		canvas.drawBitmap(top.bitmap, offset, 0, paint);
	}

	/**
	 * 仿真：把上层页的角 C=(width, cornerY) 折到 T，折线是 CT 的中垂线；
	 * 折线外的部分翻到背面，以折线为轴镜像画出
	 */
	private void drawCurl(Canvas canvas, Page top) {
		// T moves twice as fast as offset because the fold line passes midway between T and the
		// corner: with width 480, offset -120 gives tx 240, and offset -480 gives tx -480, where
		// the fold reaches x = 0.
		float tx = width + 2 * offset;
		// Near offset 0 the page lies flat; drawing it whole here also keeps len below nonzero,
		// since tx equal to width makes ty equal cornerY and both nx and ny 0.
		if (tx >= width - 0.5f) {
			canvas.drawBitmap(top.bitmap, 0, 0, paint);
			return;
		}
		// 折角略微倾斜，翻到一半时最斜，翻完时折线竖直
		float ty = cornerY + (cornerY == 0 ? 1 : -1) * (width - tx) * (width + tx) * 0.1f / width;
		float mx = (width + tx) / 2;
		float my = (cornerY + ty) / 2;
		float nx = width - tx;
		float ny = cornerY - ty;
		float len = (float) Math.sqrt(nx * nx + ny * ny);
		nx /= len;
		ny /= len;

		// 未折起的部分
		int count = clipPage(mx, my, nx, ny, 1);
		buildPath(count, mx, my, nx, ny, false);
		canvas.save();
		canvas.clipPath(path);
		canvas.drawBitmap(top.bitmap, 0, 0, paint);
		canvas.restore();

		// 折起的部分，镜像到折线另一侧
		count = clipPage(mx, my, nx, ny, -1);
		// With fewer than three vertices the corner side has no area, so nothing is folded over.
		if (count < 3) {
			return;
		}
		buildPath(count, mx, my, nx, ny, true);
		// d is n·M, so the matrix maps each point P to P - 2((P·n) - d)n, its mirror across the
		// fold line, the same map buildPath applies to the vertices.
		float d = mx * nx + my * ny;
		matrix.setValues(new float[] {
				1 - 2 * nx * nx, -2 * nx * ny, 2 * d * nx,
				-2 * nx * ny, 1 - 2 * ny * ny, 2 * d * ny,
				0, 0, 1 });
		canvas.save();
		canvas.clipPath(path);
		canvas.concat(matrix);
		canvas.drawBitmap(top.bitmap, 0, 0, paint);
		canvas.restore();
		canvas.drawPath(path, backPaint);
		canvas.drawPath(path, edgePaint);
	}

	/**
	 * 页面矩形在半平面 sign*((P-M)·n) <= 0 内的部分，顶点写入 points，返回顶点数
	 */
	private int clipPage(float mx, float my, float nx, float ny, int sign) {
		float[] px = { 0, width, width, 0 };
		float[] py = { 0, 0, height, height };
		int n = 0;
		for (int i = 0; i < 4; i++) {
			int j = (i + 1) % 4;
			// si and sj are the signed distances of the edge's two ends from the fold line,
			// flipped by sign so the kept side is zero or negative.
			float si = sign * ((px[i] - mx) * nx + (py[i] - my) * ny);
			float sj = sign * ((px[j] - mx) * nx + (py[j] - my) * ny);
			if (si <= 0) {
				points[n++] = px[i];
				points[n++] = py[i];
			}
			if ((si < 0 && sj > 0) || (si > 0 && sj < 0)) {
				// t is where the signed distance reaches zero along the edge: si 30 and sj -10
				// give t = 0.75.
				float t = si / (si - sj);
				points[n++] = px[i] + t * (px[j] - px[i]);
				points[n++] = py[i] + t * (py[j] - py[i]);
			}
		}
		return n / 2;
	}

	private void buildPath(int count, float mx, float my, float nx, float ny, boolean reflect) {
		path.reset();
		for (int i = 0; i < count; i++) {
			float x = points[i * 2];
			float y = points[i * 2 + 1];
			if (reflect) {
				float s = (x - mx) * nx + (y - my) * ny;
				x -= 2 * s * nx;
				y -= 2 * s * ny;
			}
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}
}

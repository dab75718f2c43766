/*
 * Number wheel: a FrameLayout holding a ScrollView three rows tall, plus an optional mark label on
 * the right. The constructor reads styled attributes, builds one string per value from start to
 * end, and on the first global layout fills the ScrollView with an AutoTextView. When a finger
 * lifts, a worker thread rounds the scroll offset to the nearest row into position and sends
 * message 0, and the handler scrolls to that row. getCurrentValue and initPosition convert between
 * shown values and position.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dalbemex.android.resources.AttrIds;

public class ScrollWheelView extends FrameLayout{
	String TAG = "ScrollWheelView";
	private Context context;
	
	/** attr **/
	float textSize;
	/**
	 * Count of values, set inside produceItemContent as endNub - startNub + 1.
	 */
	int itemNub;
	int lastY;
	int startNub = 1;
	int endNub = 10;
	private float lineSpacingAdd;
	private float offset;

	
	/*** 滑动条相关  ***/
	private TextView tvMark;
	private int viewHeight;
	/**
	 * Row index from the top of the scroll content; written by the touch thread, locationTo and
	 * initPosition.
	 */
	private int position;
	private int bgRes;
	float itemHeight;
	ScrollView scrollview;
	AutoTextView auTextView;
	String[] items;
	
	/** 属性设置 **/
	private AttributeSet attrs;
	public ScrollWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG,"-------ScrollWheelView(Context context, AttributeSet attrs)--------");
		this.context = context;
		this.attrs = attrs;
		// 1.自定义属性的实现
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AttrIds.scrollWheelAttrIds);
		// Indexes follow the order of scrollWheelAttrIds: 0 text size, 1 start, 2 end, 3 line
		// spacing, 4 position, 5 background, 6 mark, 7 item height.
		textSize = typedArray.getDimension(0,dip2px(16, context) );
		itemHeight = (int) typedArray.getDimension(7, dip2px(30, context));
		startNub = typedArray.getInteger(1, dip2px(0, context));

		// End may reference an integer resource or be a literal; an id is resolved through
		// Resources, otherwise the literal is read, defaulting to 10.
		int endRid = typedArray.getResourceId(2, 0);
		if (endRid > 0) {
			endNub = typedArray.getResources().getInteger(endRid);
		} else {
			endNub = typedArray.getInteger(2, 10);
		}
		// Runs after both ends are read because it also sets itemNub, which locationTo,
		// getCurrentValue and initPosition use.
		items = produceItemContent(startNub, endNub);
		lineSpacingAdd = typedArray.getDimension(3, 0);
		offset = lineSpacingAdd*2;
		position = typedArray.getInteger(4, 0);
		bgRes = typedArray.getResourceId(5, 0);
		String markString = typedArray.getString(6);
		Log.i(TAG," textSize = "+textSize+" lineSpacingAdd = "+lineSpacingAdd +" startNub = "+startNub +" endRid = "+endRid +" endNub = "+endNub);
		// 2.获取滚轮的实例(ScrollView)
		scrollview = new ScrollView(context);
		// 布局参数中主要就控制了几个方向(margins,gravity)
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, (int) (itemHeight * 3));// 控件宽高(宽填满 ,高三个item高)
				params.gravity = Gravity.CENTER_HORIZONTAL;//居中横向
		scrollview.setLayoutParams(params); 
		// 直接使用资源id设置背景
		scrollview.setBackgroundResource(bgRes);
		// 设置滑动监听
		scrollview.setOnTouchListener(tListener);
		scrollview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		addView(scrollview);
		// 3.有标记文字时添加标记控件
		if(markString!=null&&!markString.equals("")){
			tvMark = new TextView(context);
			tvMark.setText(markString);
			// textSize is already in pixels from getDimension, so COMPLEX_UNIT_PX stops it being
			// scaled a second time.
			tvMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tvMark.setTextColor(Color.BLACK);
			FrameLayout.LayoutParams auParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);// 控件宽高自适应
			// 布局位置,控制显示位置
			auParams.setMargins(0, 0, dip2px(6, context), 0);
			auParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			tvMark.setLayoutParams(auParams);
			addView(tvMark);
		}

		ViewTreeObserver vto = scrollview.getViewTreeObserver();
		Log.i(TAG, " isAlive = "+vto.isAlive());
		if (vto.isAlive()) {//判断当前的ViewTreeObsever是否存活，如果不存活，会抛出异常
			//isAlive方法 ：(1)如果一个view还没有被加入到ViewTree中，那么false，也就是不存活，如果已经加入，为true
			//(2)当ViewTreeObserver已经被remove就会返回false
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// 获取视图树对象，控件宽高等一些初始化
					viewHeight = getHeight();
					// The wheel's text: the items drawn three times, matching the itemNub jumps of locationTo.
					auTextView = new AutoTextView(context, items, Color.BLACK, textSize, itemHeight, getWidth());
					scrollview.addView(auTextView);
					// Removing the listener keeps this to one run, so only one AutoTextView is
					// added; the remove method was renamed in API 16.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						scrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						scrollview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}

				}
			});
		}

	}
	

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	private int dip2px(float dpValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest, e.g. 5dp at density 1.5 gives 7.5 + 0.5
		// = 8.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Near either end it jumps itemNub rows without animation so the wheel wraps; otherwise it
	 * animates. E.g. itemNub 10, itemHeight 30: position 2 jumps to 360, 21 jumps to 330, 12
	 * scrolls smoothly to 360. The field keeps the unshifted index, which getCurrentValue's modulo
	 * maps to the same value.
	 */
	final void locationTo(int position, final ScrollView scrollView) {
		Log.i(TAG,"position == " +position);
        this.position = position;
        Log.i(TAG,"position = "+position);
        Log.i(TAG," itemValue = "+getCurrentValue());
        if (position <= itemNub-3) {
        	scrollView.scrollTo(0, (int) (position * itemHeight+itemNub * itemHeight));
        } else if(position >= itemNub*2){ 
        	scrollView.scrollTo(0, (int) (position * itemHeight-itemNub * itemHeight));
        }else{
        	 scrollView.smoothScrollTo(0, (int) (position * itemHeight) );
        }
       
    }
	/**
	 * Built with no Looper argument, so messages run on the thread that creates the view.
	 */
	Handler handler = new Handler() {
		/** 控制作用 **/
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (position > itemNub) {
					position = itemNub;
				}
				locationTo(position, scrollview);

				break;
			}
		}
	};	
	 private OnTouchListener tListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:// 手指已经从屏幕上抬起
					new Thread() {
						@Override
						public void run() {
							float scroll_y = scrollview.getScrollY();
							// Rounds to the nearest row: with itemHeight 30, scrollY 375 is 12.5,
							// whose fraction is not below 0.5, so 13; scrollY 370 gives 12.
							float f_position = (scroll_y) / itemHeight;
							int f_itemNub = (int) f_position;
							Log.i(TAG, "position = " + position + " ," + "scrollY = " + scrollview.getScrollY()
									+ "lineStart = " + f_itemNub);
							if ((f_position - f_itemNub) < 0.5f) {
								position = f_itemNub;
							} else {
								position = f_itemNub + 1;
							}
							handler.sendEmptyMessage(0);
						}
					}.start();
					break;

				}
				// Returning false leaves the touch to the ScrollView, so dragging and flinging
				// still work.
				return false;
			}
		};
	/**
	 * 生成从 lineStart 到 lineStop 的各项文字
	 */
	final String[] produceItemContent(int lineStart, int lineStop) {
		// If lineStop is one below lineStart the array is empty; any lower and the negative size
		// throws NegativeArraySizeException.
		itemNub = lineStop - lineStart +1;
		String[] itemContent = new String[itemNub];
		if (lineStop >= lineStart) { 
			for (int i = 0; i < itemNub; i++) {
				itemContent[i] = (lineStart + i) + "";
			}
		}
		return itemContent;

	}
	/**
	 * 获取当前选中的值
	 * 
	 * @return
	 */
	public int getCurrentValue() {
		// One past startNub plus position modulo itemNub, wrapping to startNub past endNub; e.g.
		// start 1, end 10: position 12 gives 1 + 2 + 1 = 4, and position 9 gives 11, shown as 1.
		int currentValue = startNub + position % itemNub + 1;
		if(currentValue > endNub){
			 currentValue = startNub;
		}
		return currentValue;
	}
	public int getPosition() {
		return position;
	}
	

	public void initPosition(int initPosition) {
		// Inverse of getCurrentValue: value 4 with start 1 gives position 2; value startNub gives
		// -1, which maps back because Java's % keeps the sign.
		position = initPosition - startNub -1;
		Log.i(TAG," 初始化的位置 = "+position);
		if(position >itemNub){
			position = itemNub;
		};
		scrollview.scrollTo(0, (int) (position * itemHeight+itemNub * itemHeight));
	}
}

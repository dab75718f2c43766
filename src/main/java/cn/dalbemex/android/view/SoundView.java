/*
 * Draws a vertical bar of steps for the music stream, whose range and level are read from
 * AudioManager once in the constructor, and turns taps or drags into a new step for the listener;
 * setIndex only moves the lit steps.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直的音量条: 格数为音乐音量的最大值, 点按或拖动设置音量
 */
public class SoundView extends View {
	private int max;
	/**
	 * Lit steps counted from the bottom, kept within 0..max.
	 */
	private int index;
	private Paint onPaint = new Paint();
	private Paint offPaint = new Paint();
	private OnVolumeChangedListener listener;

	public interface OnVolumeChangedListener {
		void setYourVolume(int index);
	}

	public SoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		onPaint.setColor(Color.WHITE);
		offPaint.setColor(Color.GRAY);
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 只重画, 不通知监听者
	 */
	public void setIndex(int index) {
		this.index = Math.max(0, Math.min(max, index));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A zero height or step count would divide by zero below; the event is still consumed.
		if (max <= 0 || getHeight() == 0) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// The top of the bar is the loudest step.
			int step = max - (int) (event.getY() * max / getHeight());
			// With height 300 and max 15, y = 100 gives 15 - 5 = step 10; a drag above or below
			// the view is clamped here.
			step = Math.max(0, Math.min(max, step));
			if (step != index) {
				index = step;
				invalidate();
				if (listener != null) {
					listener.setYourVolume(index);
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (max <= 0) {
			return;
		}
		// Height 300 and max 15 give 20-pixel cells with a 4-pixel gap, so each drawn step is 16
		// pixels tall.
		float cell = (float) getHeight() / max;
		float gap = cell / 5;
		for (int i = 0; i < max; i++) {
			// Step i counts from the bottom.
			float bottom = getHeight() - i * cell;
			canvas.drawRect(0, bottom - cell + gap, getWidth(), bottom, i < index ? onPaint : offPaint);
		}
	}
}

package com.bellaria.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.yuyan.android.activity.R;

import com.bellaria.db.BookDatabase;
import com.bellaria.util.ReadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the reader's job tests share: books written in the test, and the host's part (touches,
 * idling the main looper while worker threads answer).
 */
abstract class ReaderTestBase {

	/** ReadSettings and the database are one per process; each test is a fresh process here, with an SD card. */
	@Before
	public void freshProcess() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Field f = ReadSettings.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void closeDatabase() {
		BookDatabase.closeDatabase();
	}

	/** A book of chapters "第i章 开端", each followed by 30 paragraphs, in charset (UTF-16LE with its BOM). */
	static File book(File dir, String name, String charset, int chapters) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= chapters; i++) {
			sb.append("第").append(i).append("章 开端\n");
			for (int k = 0; k < 30; k++) {
				sb.append("　　山城的雨下个不停，这是第").append(k).append("段，说的是卷").append(i).append("的事。\n");
			}
		}
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		if (charset.equals("UTF-16LE")) {
			out.write(new byte[] { (byte) 0xff, (byte) 0xfe });
		}
		out.write(sb.toString().getBytes(charset));
		out.close();
		return file;
	}

	/** The intent as Android hands it to another activity: marshalled, so its Book is a copy. */
	static Intent delivered(Intent sent) {
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static void idle() {
		for (int i = 0; i < 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	/** Runs the main looper until the condition holds (worker threads post their answers there). */
	static void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, also of the app's own toasts (Utils.makeToast). */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView own = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_tv);
		return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static void tap(Activity a, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void drag(Activity a, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 8; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8,
					y0 + (y1 - y0) * i / 8, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}
}

// Stand-in for the QR scanner demo's com.zijunlin.Zxing.Demo.decoding.InactivityTimer: finishes
// the scanning activity when nothing has happened for five minutes, so an idle scanner does not
// keep the camera busy. onActivity() restarts the count; shutdown() stops it.
package com.zijunlin.Zxing.Demo.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishRunnable finishRunnable;

	public InactivityTimer(Activity activity) {
		finishRunnable = new FinishRunnable(activity);
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}
}

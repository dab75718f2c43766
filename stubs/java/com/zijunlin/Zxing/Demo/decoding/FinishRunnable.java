// Part of the QR scanner demo stand-in (com.zijunlin.Zxing.Demo.decoding): finishes the activity
// when the InactivityTimer runs out.
package com.zijunlin.Zxing.Demo.decoding;

import android.app.Activity;

final class FinishRunnable implements Runnable {
	final Activity activity;

	FinishRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}

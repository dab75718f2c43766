// Part of the QR scanner demo stand-in (com.zijunlin.Zxing.Demo.decoding): the worker thread whose
// looper runs the DecodeHandler.
package com.zijunlin.Zxing.Demo.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	private final CaptureActivityHandler owner;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivityHandler owner, Vector decodeFormats, String characterSet) {
		this.owner = owner;
		// No formats given: every format zxing reads.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(owner, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}

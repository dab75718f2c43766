// Stand-in for the QR scanner demo's com.zijunlin.Zxing.Demo.decoding.CaptureActivityHandler:
// runs on the main looper, asks CameraManager for preview frames and has a DecodeThread decode
// each one with zxing core. A decoded frame goes to CaptureActivity.handleDecode(Result, Bitmap);
// a frame without a code makes it ask for the next frame.
package com.zijunlin.Zxing.Demo.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.dalbemex.android.activity.CaptureActivity;

import com.google.zxing.Result;
import com.zijunlin.Zxing.Demo.camera.CameraManager;

import java.util.Vector;

public final class CaptureActivityHandler extends Handler {

	static final int DECODE = 1;
	static final int QUIT = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private static final int PREVIEW = 0;
	private static final int SUCCESS = 1;
	private static final int DONE = 2;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private int state;

	public CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet);
		decodeThread.start();
		state = SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			state = SUCCESS;
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			// No code in this frame: decode the next one.
			if (state == PREVIEW) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			}
			break;
		}
	}

	public void quitSynchronously() {
		state = DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		if (state == SUCCESS) {
			state = PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.drawViewfinder();
		}
	}
}

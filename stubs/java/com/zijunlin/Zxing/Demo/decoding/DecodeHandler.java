// Part of the QR scanner demo stand-in (com.zijunlin.Zxing.Demo.decoding): decodes one preview
// frame (luminance bytes) on the worker thread with zxing core and reports to the activity's
// CaptureActivityHandler (on the main looper): the Result with a greyscale bitmap of the frame, or a failure.
package com.zijunlin.Zxing.Demo.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class DecodeHandler extends Handler {

	private final CaptureActivityHandler owner;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureActivityHandler owner, Map<DecodeHintType, Object> hints) {
		this.owner = owner;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureActivityHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureActivityHandler.QUIT:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message message = Message.obtain(owner, CaptureActivityHandler.DECODE_SUCCEEDED,
					rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP,
					greyscale(source.getMatrix(), width, height));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(owner, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}

	private static Bitmap greyscale(byte[] luminance, int width, int height) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int grey = luminance[i] & 0xff;
			pixels[i] = 0xFF000000 | (grey * 0x00010101);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}

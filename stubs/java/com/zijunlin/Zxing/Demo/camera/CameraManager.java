// Stand-in for the QR scanner demo's camera driver com.zijunlin.Zxing.Demo.camera.CameraManager
// (over android.hardware.Camera). The camera is a device that is not here: the preview "sees" the
// image file named by the system property camera.image. Each requested preview frame reads that
// file with BitmapFactory and delivers its luminance (the Y plane a camera preview gives) as a
// message to the decoder. Without the property, or with a file that is not an image, openDriver
// fails as a missing camera would.
package com.zijunlin.Zxing.Demo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import cn.dalbemex.android.activity.CaptureActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {

	static final String IMAGE_PROPERTY = "camera.image";

	private static CameraManager cameraManager;

	private File image;
	private boolean previewing;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Opens the "camera": the image file named by camera.image. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty(IMAGE_PROPERTY);
		if (path == null || path.length() == 0) {
			throw new IOException("no camera: " + IMAGE_PROPERTY + " is not set");
		}
		File file = new File(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(file, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("no camera: " + file + " is not an image");
		}
		image = file;
	}

	private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	public void closeDriver() {
		previewing = false;
		image = null;
	}

	public void startPreview() {
		if (image != null) {
			previewing = true;
		}
	}

	public void stopPreview() {
		previewing = false;
	}

	/**
	 * Sends one preview frame to the handler: what = message, arg1 = width, arg2 = height,
	 * obj = luminance bytes (row by row). Nothing is sent while the preview is stopped or the
	 * image can no longer be read.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (!previewing || handler == null) {
			return;
		}
		Bitmap frame;
		try {
			frame = decode(image, null);
		} catch (IOException e) {
			return;
		}
		if (frame == null) {
			return;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		frame.recycle();
		byte[] luminance = new byte[width * height];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = p & 0xff;
			luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
		}
		handler.obtainMessage(message, width, height, luminance).sendToTarget();
	}

	/**
	 * The square on the screen where the user is asked to hold the code: three quarters of the
	 * screen's shorter side (screen size as CaptureActivity measured it), centred.
	 */
	public Rect getFramingRect() {
		int screenWidth = CaptureActivity.screenWidth;
		int screenHeight = CaptureActivity.screenHeight;
		if (screenWidth <= 0 || screenHeight <= 0) {
			return null;
		}
		int size = Math.min(screenWidth, screenHeight) * 3 / 4;
		int left = (screenWidth - size) / 2;
		int top = (screenHeight - size) / 2;
		return new Rect(left, top, left + size, top + size);
	}
}

/*
 * Keeps downloaded images as files in one external-storage directory, each named by the decimal
 * hashCode of its URL, and indexes them in pathMap from that name to the path. displayImage tries
 * the cached file first; otherwise it starts an ImageDownloaderTask and places a
 * DownloadingDrawable in the view, so a later request for that view can find the task and then
 * keep or cancel it. The task decodes through decodeSampled and stores its result through
 * saveBitmap.
 */
package cn.dalbemex.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

public class SdImageCache {
	/**
	 * Ends in a slash, since saveBitmap appends the key directly.
	 */
	public final static String cacheDir
		= Environment.getExternalStorageDirectory().getPath() + "/.dalbemex/.cache/images/";
	private static final BitmapFactory.Options rgbOptions = new BitmapFactory.Options();
	private static BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
	/**
	 * Maps a hash key to an absolute file path. init creates it, and loadCachedBitmap runs init
	 * lazily while it is still null.
	 */
	private static HashMap pathMap;

	private static Bitmap loadCachedBitmap(String url) {
		Bitmap cachedBitmap = null;
		if (url != null) {
			if (pathMap == null) {
				init();
			}
			String hashKey = hashKey(url);
			String bitmapPath = (String) pathMap.get(hashKey);

			if (bitmapPath != null) {
				Log.i("PictureHandleByCacheInSd", "Bitmap Path = " + bitmapPath);
			} else {
				Log.i("PictureHandleByCacheInSd", "No Cache Bitmap URL=" + url + " HashCode=" + hashKey);
			}

			if (bitmapPath != null) {
				cachedBitmap = BitmapFactory.decodeFile(bitmapPath);
				// Refreshing the modification time keeps files in use from being deleted by the
				// age check in indexFiles.
				touchFile(bitmapPath);
			}
		}
		return cachedBitmap;
	}

	private static ImageDownloaderTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadingDrawable) {
				DownloadingDrawable downloadingDrawable = (DownloadingDrawable) drawable;
				return downloadingDrawable.getTask();
			}
		}
		return null;
	}

	public static void init() {
		rgbOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		if (pathMap != null) {
			pathMap.clear();
		} else {
			pathMap = new HashMap();
		}

		File cacheDirectory = new File(cacheDir);

		if (cacheDirectory.exists()) {
			if (cacheDirectory.isDirectory()) {
				indexFiles(cacheDirectory);
				Log.i("PictureHandleByCacheInSd", "To read all pictures files from SD card. " + cacheDir);
			}
		} else {
			cacheDirectory.mkdirs();
			Log.i("PictureHandleByCacheInSd", "To create picture directory on SD card. " + cacheDir);
		}
	}

	private static void indexFiles(File cacheDirectory) {
		// One timestamp serves the whole scan; a file is kept when its age in milliseconds is at
		// most 102800000.
		long present = System.currentTimeMillis();

		File[] files = cacheDirectory.listFiles();

		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// files not touched within the expiry period are deleted
				if (present - files[i].lastModified() <= 102800000) {
					final String nameString = files[i].getName();

					synchronized (pathMap) {
						if (!pathMap.containsKey(nameString)) {
							pathMap.put(nameString,
									cacheDirectory.getAbsolutePath() + "/" + nameString);
						}
					}
				} else {
					files[i].delete();
				}
			}
		}
		Log.i("PictureHandleByCacheInSd", "urlMap size = " + pathMap.size());
	}

	private static void startDownload(String url, ImageView imageView, Bitmap bitmap) {
		// Without a URL nothing can be fetched, so the default bitmap is shown at once.
		if (url == null)  {
			imageView.setImageBitmap(bitmap);
			return;
		}
		
		if (cancelStaleTask(url, imageView)) {
			try {
				ImageDownloaderTask task = new ImageDownloaderTask(imageView);
				DownloadingDrawable downloadingDrawable = new DownloadingDrawable(task, bitmap);
				imageView.setImageDrawable(downloadingDrawable);
				task.execute(url);
			} catch (RejectedExecutionException e) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Shows the picture cached on the sdcard for the url, or downloads it from the server and stores it there.
	 */
	public static void displayImage(String url, final ImageView imageView, Bitmap bitmapDefault, Integer miniModeEnabled) {
		// miniModeEnabled is unboxed, so it must be non-null. With a nonzero value and a visible
		// view, nothing is shown or downloaded.
		Bitmap bitmap = loadCachedBitmap(url);

		if (miniModeEnabled == 0 || imageView.getVisibility() != View.VISIBLE) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				startDownload(url, imageView, bitmapDefault);
			}
		}
	}

	/**
	 * Returns true when a new download should start: when the view has no live task, or when its
	 * task is for another URL, which is then cancelled. A task already loading the same URL is
	 * left running, and false is returned.
	 */
	private static boolean cancelStaleTask(String url, ImageView imageView) {
		boolean cancelFlag = true;
		ImageDownloaderTask task = getDownloadTask(imageView);

		if (task != null) {
			if (task.url != null && task.url.equals(url)) {
				cancelFlag = false;
			} else {
				task.cancel(true);
			}
		}
		return cancelFlag;
	}

	/**
	 * Reads only the bounds first, then decodes at half width and height when the width exceeds
	 * 600 or the height exceeds 1000. So 1200x800 becomes 600x400, while 500x1000 decodes at full
	 * size.
	 */
	static Bitmap decodeSampled(byte[] data) {
		boolean isCompress = false;
		sizeOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(data, 0, data.length, sizeOptions);

		sizeOptions.inJustDecodeBounds = false;

		Bitmap decodedBitmap;
		
		if (sizeOptions.outWidth > 600 || sizeOptions.outHeight > 1000) {
			isCompress = true;
		} else {
			isCompress = false;
		}

		if (isCompress) {
			sizeOptions.inSampleSize = 2;
			decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, sizeOptions);
		} else {
			decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		return decodedBitmap;
	}
	
	static void saveBitmap(Bitmap bitmap, String strURL) {
		if (bitmap == null) {
			Log.i("PictureHandleByCacheInSd", " trying to savenull bitmap");
		} else {
			final String hashstringCode = hashKey(strURL);
			// The extension is the lowercased text after the last dot. png is written as PNG;
			// everything else, including a URL with no dot, is written as JPEG at quality 100.
			String extension = strURL.substring(strURL.lastIndexOf(".") + 1, strURL.length()).toLowerCase();
			File file = new File(cacheDir + hashstringCode);
			pathMap.put(hashstringCode, file.getAbsolutePath());
			try {
				file.createNewFile();
				OutputStream outStream = new FileOutputStream(file);
				if (extension.equals("png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				}
				outStream.flush();
				outStream.close();
				Log.i("PictureHandleByCacheInSd", "New Image saved");
			} catch (FileNotFoundException e) {
				Log.i("PictureHandleByCacheInSd", "FileNotFoundException");
			} catch (IOException e) {
				Log.i("PictureHandleByCacheInSd", "IOException");
				e.printStackTrace();
			}
		}
	}

	private static void touchFile(String bitmapPath) {
		File file = new File(bitmapPath);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	private static String hashKey(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else {
			// The key is the decimal hashCode and may be negative, such as -1234; a null or empty
			// URL gives null.
			return String.valueOf(url.hashCode());
		}

	}
}

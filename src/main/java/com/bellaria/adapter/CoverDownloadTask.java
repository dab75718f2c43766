/*
 * Fetches an online book's cover over HTTP on AsyncTask's worker thread and decodes it to a
 * Bitmap. Then, on the UI thread, it saves the image as a JPEG named after the book's online id,
 * records that path on the book, and shows the image if the cover view's tag is still that book. A
 * failure at any step gives a null bitmap, and onPostExecute then does nothing.
 */
package com.bellaria.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.bellaria.model.Book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 在线书籍封面异步下载任务
 */
class CoverDownloadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * The weak reference is checked before the image is set, and the view's tag must still be this
	 * book. coverView holds the same view strongly.
	 */
	private final WeakReference coverRef;
	private String url;
	private final String tag = "BitmapDownloaderTask";
	private final ImageView coverView;
	private Book book;

	public CoverDownloadTask(ImageView cover, Book book) {
		coverView = cover;
		coverRef = new WeakReference(cover);
		this.book = book;
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100; errors are only logged, so the caller carries on
	 * either way.
	 */
	private void saveBitmap(Bitmap bitmap, String filename) { 
		if (bitmap == null) {
			Log.i(tag, " trying to savenull bitmap");
			return;
		}
		File f = new File(filename);
		try {
			f.createNewFile();
		} catch (FileNotFoundException e) {
			Log.i(tag, "FileNotFoundException");
			return;
		} catch (IOException e1) {
			Log.i(tag, "IOException");
			e1.printStackTrace();
			return;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			Log.i(tag, "New Image saved");
		} catch (FileNotFoundException e) {
			Log.i(tag, "FileNotFoundException");
		} catch (IOException e) {
			Log.i(tag, "IOException");
			e.printStackTrace();
		}
	}

	protected Bitmap downloadBitmap(String... params) {
		Bitmap bmp = null;
		HttpClient client = new DefaultHttpClient(); 
		url = params[0];
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null without reading the body.
			if (statusCode != HttpStatus.SC_OK) {
				Log.i(tag, "GET Image Error:URL=" + url + "code:"
						+ statusCode);
				return bmp;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = null;
				try {
					instream = entity.getContent();

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] tmp = new byte[1024];
					int l;
					// The whole body is buffered in memory in 1 KB reads before decoding; data
					// that cannot be decoded gives a null bitmap.
					while ((l = instream.read(tmp)) != -1) {
						out.write(tmp, 0, l);
					}
					byte[] data = out.toByteArray();
					out.close();

					System.out.println("Load Pic Len=" + data.length);

					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				} finally {
					if (instream != null) {
						instream.close();
					}
					// Consuming the entity releases the connection even when decoding fails.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Aborting the request drops the connection after a failed transfer.
			getRequest.abort();
			Log.i(tag, "I/O errorwhile retrieving bitmap from " + url
					+ "Exception :" + e.getMessage());
		}
		 catch (IllegalStateException e) {
			 getRequest.abort();
			 Log.i(tag,"Incorrect URL:"+url); 
		 } 
		 catch (Exception e) { 
			 getRequest.abort();
			 Log.i(tag,"Error whileretrieving bitmap from " 
			 +url+"Exception :"+e.getMessage()); 
		 }
		return bmp;
	}

	// Once the image is downloaded, associates it to the imageView
	protected void applyBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Cancelling drops the bitmap, so saveBitmap then returns without writing a file.
			if (isCancelled()) {
				bitmap = null;
			}

			// Online id 42 gives the file "/sdcard/Dalbemex/book/temp/42_jpg".
			String path = "/sdcard/Dalbemex/book/temp/" + book.getOnlineId() + "_jpg";
			saveBitmap(bitmap, path); 
			book.setCoverPath(path);
			book.setCoverState(-1);
			book.setModified(false);
			if (coverRef != null) {
				ImageView imageView = (ImageView) coverRef.get();
				// The tag is set to the bound book in BookshelfAdapter.getView; if the cell has
				// since been bound to another book, the reference check fails and the image is not
				// set.
				if (imageView != null && imageView.getTag() == book) {
					coverView.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		applyBitmap(bitmap);
	}
}

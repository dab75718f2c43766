/*
 * Downloads one image on a background thread with an HTTP GET and decodes the body through
 * SdImageCache.decodeSampled. Then, on the UI thread, it writes the bitmap to the SD cache under
 * its URL and shows it in the target view. The view is reached through a weak reference. The url
 * field is set when the download starts, which lets SdImageCache tell whether a running task
 * already serves the same address.
 */
package cn.dalbemex.android.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloaderTask extends AsyncTask<String, Integer, Bitmap> {
    private String logTag = "ImageDownloaderTask";
    private final WeakReference<ImageView> imageViewRef;
    private final ImageView imageView;
    String url;

    public ImageDownloaderTask(ImageView imageView) {
        this.imageView = imageView;
        imageViewRef = new WeakReference<ImageView>(imageView);
    }


    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        finishLoad(bitmap);
    }

    /**
     * Only params[0] is used. A status other than 200, a missing body or an exception all lead to
     * null, and each exception path aborts the request first.
     */
    protected Bitmap downloadBitmap(String[] params) {

        HttpClient httpclient = new DefaultHttpClient();
        url = params[0];
        HttpGet httpGet = new HttpGet(url);


        List<String> sessListAdd = null;
        if (null != sessListAdd) {    //如果传过来的Cookie不为空
            int cookieSize = sessListAdd.size();  //获取Cookie的个数
            for (int i = 0; i < cookieSize; i++) {
                httpGet.addHeader("Cookie", sessListAdd.get(i));
            }
        }
        try {

            HttpResponse resp = httpclient.execute(httpGet);
            int code = resp.getStatusLine().getStatusCode();
            if (200 != code) {
                Log.i(logTag, "GET Image Error:URL=" + url + "code:" + code);
                return null;
            }


            HttpEntity entity = resp.getEntity();
            if (entity != null) {

                InputStream is = null;
                try {
                    is = entity.getContent();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len = -1;

                    // Reads the body in 1024-byte chunks until read returns -1, so the whole image
                    // sits in memory before it is decoded.
                    while ((len = is.read(buf)) != -1)
                        baos.write(buf, 0, len);
                    byte[] b = baos.toByteArray();
                    baos.close();
                    // convert to bitmap:
                    System.out.println("Load Pic Len=" + b.length);
                    return SdImageCache.decodeSampled(b);

                } finally {

                    if (is != null) {

                        is.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            httpGet.abort();
            Log.i(logTag, "I/O error"
                    + "while retrieving bitmap from " + url + "Exception :" + e.getMessage());
        } catch (IllegalStateException e) {
            httpGet.abort();
            Log.i(logTag, "Incorrect URL" + ":" + url);
        } catch (Exception e) {
            httpGet.abort();
            Log.i(logTag, "Error while"
                    + "retrieving bitmap from " + url + "Exception :" + e.getMessage());
        }

        return null;
    }


    /**
     * A null result does nothing. A cancelled task's bitmap is dropped, and because saveBitmap
     * ignores a null bitmap, nothing is cached for it.
     */
    protected void finishLoad(Bitmap bitmap) {
        if (bitmap != null) {
            if (isCancelled()) {
                bitmap = null;
            }
            SdImageCache.saveBitmap(bitmap, url);
            
            if (imageViewRef != null) {
                ImageView imageView = imageViewRef.get();
                // The view may have been collected during the download, so it is only updated if
                // it still exists.
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}

/*
 * A placeholder bitmap shown while an image downloads. It holds a weak link to its task so the
 * task can be found from the view, and getTask returns null once the task has been collected.
 */
package cn.dalbemex.android.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class DownloadingDrawable extends BitmapDrawable {
    private final WeakReference<ImageDownloaderTask> taskRef;

    public DownloadingDrawable(ImageDownloaderTask task, Bitmap bitmap) {
        super(bitmap);
        taskRef = new WeakReference<ImageDownloaderTask>(task);
    }

    public ImageDownloaderTask getTask() {
        return taskRef.get();
    }
}

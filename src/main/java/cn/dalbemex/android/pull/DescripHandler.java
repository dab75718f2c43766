/*
 * Receives bitmaps decoded on the loader thread and applies them to DescripActivity's views on the
 * thread whose looper it was bound to. It is created in the activity's field initializer, so that
 * is the activity's thread.
 */
package cn.dalbemex.android.pull;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows what IconLoadThread read: 0 the icon, 1 one more image, 2 no images at all.
 */
class DescripHandler extends Handler
{
	final DescripActivity activity;

	DescripHandler(DescripActivity descripActivity)
	{
		this.activity = descripActivity;
	}

	public void handleMessage(Message msg)
	{
		// For what 0 and 1, msg.obj must be a Bitmap.
		if (msg.what == 0)
			this.activity.iconView.setImageBitmap((Bitmap) msg.obj);
		else if (msg.what == 1)
		{
			// Each image message appends a new view, so the images appear in arrival order;
			// adjusting the view bounds keeps each image's aspect ratio.
			ImageView imageView = new ImageView(this.activity);
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap((Bitmap) msg.obj);
			this.activity.imageContainer.addView(imageView);
		}
		else if (msg.what == 2)
			this.activity.imageContainer.setVisibility(View.GONE);
	}
}

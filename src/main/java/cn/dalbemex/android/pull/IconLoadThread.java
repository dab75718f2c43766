/*
 * On its own thread, decodes images cached in Constants.tempDir, passes each Bitmap to the
 * DescripActivity's handler and deletes each cached file after sending it. The icon from the
 * "pull_icon_url" extra goes as message 0 and each "pull_image_url" entry as message 1. An empty
 * image list posts message 2 instead. Cache file names are the URL-encoded URLs.
 */
package cn.dalbemex.android.pull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import cn.dalbemex.android.util.Constants;

import java.io.File;
import java.net.URLEncoder;

class IconLoadThread extends Thread
{
	final DescripActivity activity;

	private final Intent intent;

	IconLoadThread(DescripActivity descripActivity, Intent intent)
	{
		this.activity = descripActivity;
		this.intent = intent;
	}

	public void run()
	{
		String iconPath = Constants.tempDir
				+ URLEncoder.encode(this.intent
						.getStringExtra("pull_icon_url"));
		// decodeFile gives null for a missing or unreadable file, and that null is still sent.
		Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
		Message iconMessage = Message.obtain();
		iconMessage.what = 0;
		iconMessage.obj = iconBitmap;
		this.activity.handler.sendMessage(iconMessage);
		new File(iconPath).delete();
		String[] imageUrls = this.intent
		.getStringArrayExtra("pull_image_url");
		if (imageUrls.length == 0)
			this.activity.handler.sendEmptyMessage(2);
		Bitmap imageBitmap = null;
		for (String url : imageUrls)
		{
			Message imageMessage = Message.obtain();
			imageMessage.what = 1;
			String imagePath = Constants.tempDir + URLEncoder.encode(url);
			imageBitmap = BitmapFactory.decodeFile(imagePath);
			imageMessage.obj = imageBitmap;
			this.activity.handler.sendMessage(imageMessage);
			new File(imagePath).delete();
		}
	}
}

/*
 * Dispatches the picker dialog's choice by position: 0 opens the camera, 1 the image gallery, and
 * 2 any openable file under REQ_FILE. After any choice it creates a temp folder under appDir and
 * points the picker's tempPath at compress.jpg inside it.
 */
package cn.dalbemex.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import cn.dalbemex.android.view.CustomWebView;

import java.io.File;

class ImagePickerClickListener implements DialogInterface.OnClickListener
{
	final ImagePicker picker;

	ImagePickerClickListener(ImagePicker imagePicker)
	{
		this.picker = imagePicker;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			this.picker.openCamera();
			break;
		case 1:
			this.picker.openGallery();
			break;
		case 2:
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			// CATEGORY_OPENABLE limits results to content that can be opened as a stream.
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			((Activity) picker.context).startActivityForResult(i, CustomWebView.REQ_FILE);
		}
		this.picker.tempPath = (Constants.appDir + "/temp");
		new File(picker.tempPath).mkdirs();
		this.picker.tempPath = this.picker.tempPath + File.separator
				+ "compress.jpg";
	}
}

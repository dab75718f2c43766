/*
 * When the chooser dialog is cancelled, answers CustomWebView's pending upload callback with null
 * and clears that static reference.
 */
package cn.dalbemex.android.util;

import android.content.DialogInterface;

import cn.dalbemex.android.view.CustomWebView;

class ImagePickerCancelListener implements DialogInterface.OnCancelListener
{
	final ImagePicker picker;

	ImagePickerCancelListener(ImagePicker imagePicker)
	{
		this.picker = imagePicker;
	}

	public void onCancel(DialogInterface dialog)
	{
		CustomWebView.mUploadMessage.onReceiveValue(null);
		CustomWebView.mUploadMessage = null;
	}
}

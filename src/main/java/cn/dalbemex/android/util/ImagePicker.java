/*
 * Lets the user pick a camera photo, a gallery image or any file, each started for result with a
 * CustomWebView request code. The dialog opens only when external storage is mounted. Clicks go to
 * ImagePickerClickListener and cancelling goes to ImagePickerCancelListener. openCamera leaves the
 * capture target in the static imagePath and imageUri after it returns.
 */
package cn.dalbemex.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.dalbemex.android.view.CustomWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：选择相片或文件工具类
 */
public class ImagePicker {

	Context context;

	String tempPath = "";
	/**
	 * Static, so a newer camera request replaces the target of an earlier one.
	 */
	public static String imagePath;
	public static Uri imageUri;

	public ImagePicker(Context context) {
		this.context = context;
	}

	/*
	 * 打开相机
	 * 
	 * @Title: openCamera
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Names follow yyyyMMdd_HHmmss.jpg, so two captures in the same second share a name, and
		// the older file is deleted below.
		String cameraFileName = createImageFileName();
		imagePath = Constants.appDir + "/temp/" + cameraFileName;
		File out = new File(imagePath);
		// If the file is missing, its folders are created so the camera can write there; if it
		// exists, it is removed so the capture starts fresh.
		if (!out.exists()) {
			File parentFile = out.getParentFile();
			parentFile.mkdirs();
		} else if (out.exists()) {
			out.delete();
		}
		imageUri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		((Activity) context).startActivityForResult(intent, CustomWebView.REQ_CAMERA);
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		return simpleDateFormat.format(date) + ".jpg";
	}

	/*
	 * 打开相册
	 * 
	 * @Title: openGallery
	 */
	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent wrapperIntent = Intent.createChooser(intent, null);
		((Activity) context).startActivityForResult(wrapperIntent, CustomWebView.REQ_CHOOSE);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	public final boolean checkSdCard() {
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(context, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/*
	 * 显示选择图片的窗口
	 * 
	 * @Title: showPickerDialog
	 */
	public final void showPickerDialog() {
		if (checkSdCard()) {
			// Positions must match the cases in ImagePickerClickListener: 0 camera, 1 gallery, 2
			// any file.
			final String[] items = new String[3];
			items[0] = "拍照上传";
			items[1] = "打开相册";
			items[2] = "其它文件";
			DialogInterface.OnClickListener listener = new ImagePickerClickListener(
					this);
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setItems(items, listener);
			builder.setOnCancelListener(new ImagePickerCancelListener(this));
			builder.show();
		}
	}
}

package cn.dalbemex.android.activity.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件后缀生成打开文件的 Intent
 */
public class FileOpener {

	public static Intent createOpenIntent(String path, Context context) {
		String extension = "";
		// The last dot counts: "a.tar.GZ" gives "gz".
		int dot = path.lastIndexOf(".");
		if (dot != -1) {
			extension = path.substring(dot + 1).toLowerCase();
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}

/*
 * Handles a download request by taking a file name from the URL and showing a CustomDialog with
 * that name editable and the size; DownloadConfirmListener gets the URL and the edit field, and
 * DownloadCancelListener handles cancel.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

/**
 * 网页下载: 弹出 dialog_downfile (文件名可改, 文件大小), 确定后交给 DownloadManager
 */
class WebDownloadListener implements DownloadListener {
	final Context context;

	WebDownloadListener(WebView webView) {
		this.context = webView.getContext();
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The name is the text between the last '/' and the '?': ".../a/book.txt?id=3" gives "book.txt".
		int point = url.lastIndexOf("?");
		// A '?' before the last '/' belongs to an earlier segment: "/dl?f=a/b.txt" keeps "b.txt"
		// up to the end.
		if (point == -1 || point < url.lastIndexOf("/")) {
			point = url.length();
		}
		String suggestedFileName = url.substring(url.lastIndexOf("/") + 1, point);
		if (suggestedFileName.length() == 0) {
			// A URL ending in '/' gives an empty name, which is replaced by the current
			// milliseconds without an extension.
			suggestedFileName = System.currentTimeMillis() + "";
		}

		View layout = View.inflate(context, R.layout.dialog_downfile, null);
		EditText downfileEdit = (EditText) layout.findViewById(R.id.downfile_edit);
		TextView downfileSize = (TextView) layout.findViewById(R.id.downfile_size);
		downfileEdit.setText(suggestedFileName);
		// A length of zero or less, as MenuItemListener passes, shows the unknown-size text.
		downfileSize.setText(contentLength > 0 ? ToolUtils.formatSize(contentLength) : "未知");

		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("下载提示");
		builder.setContentView(layout);
		builder.setPositiveButton("下载", new DownloadConfirmListener(this, url, downfileEdit));
		builder.setNegativeButton("取消", new DownloadCancelListener(this));
		builder.create().show();
	}
}

/*
 * On click, copies a slice of ScanContentActivity.content to the system clipboard, using bounds
 * the caller supplies, and confirms with a toast.
 */
package cn.dalbemex.android.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyTextClickListener implements View.OnClickListener {
    final ScanContentActivity activity;
    private final int endIndex;
    private final int startIndex;

	CopyTextClickListener(ScanContentActivity scanContentActivity, int start, int end) {
        activity = scanContentActivity;
        startIndex = start;
        endIndex = end;
    }

	public void onClick(View v) {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Skips four chars after startIndex and drops the last char before endIndex: start 10 and
		// end 30 copy indices 14 through 28. substring throws if endIndex-1 is below startIndex+4.
		cm.setText(activity.content.substring(startIndex+4, endIndex-1));
		Toast.makeText(activity, "内容已复制,长按输入框可粘贴", Toast.LENGTH_SHORT).show();
	}
}

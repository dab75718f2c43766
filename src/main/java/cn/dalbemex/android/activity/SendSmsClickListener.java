/*
 * Opens the SMS composer for content shaped "number:body". The text before the first colon becomes
 * the smsto: recipient, and the rest goes into the sms_body extra. Example: "123:hi" sends "hi" to
 * 123. Content without a colon throws, because indexOf returns -1.
 */
package cn.dalbemex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 短信: 打开发短信界面, 填好号码和内容
class SendSmsClickListener implements View.OnClickListener {
	final ScanContentActivity activity;

	SendSmsClickListener(ScanContentActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String number = activity.content.substring(0, activity.content.indexOf(":"));
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", activity.content.substring(activity.content.indexOf(":") + 1));
		activity.startActivity(intent);
	}
}

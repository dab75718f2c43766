/*
 * Sends feedback as query parameters on a single URL and only logs the server's reply. onClick
 * rejects content that is empty after trimming. It then appends the encoded content, contact and
 * skey, plus sessionValue as imei, to the feedback URL. It starts an HttpTask with itself as
 * callback, then thanks the user and finishes the activity without waiting. onResult later logs
 * the response code and body.
 */
package cn.dalbemex.android.activity;

import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.http.HttpCallback;
import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 意见反馈: 把内容和联系方式发到反馈地址
class SubmitClickListener implements View.OnClickListener, HttpCallback {
	final FeedbackActivity activity;

	SubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String contact = activity.contactEdit.getText().toString().trim();
		try {
			String url = Constants.feedbackUrl
					+ "&content=" + URLEncoder.encode(content, "utf-8")
					+ "&contact=" + URLEncoder.encode(contact, "utf-8")
					+ "&imei=" + Constants.sessionValue
					+ "&skey=" + URLEncoder.encode(Constants.skey, "utf-8");
			new HttpTask(url, this).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The toast and finish run right after the request thread starts, before any reply
		// arrives, and also when the catch branch skipped the request.
		Toast.makeText(activity, "感谢您的反馈", Toast.LENGTH_SHORT).show();
		activity.closing = true;
		activity.finish();
	}

	@Override
	public void onResult(int responseCode, String content, int tag) {
		Logger.infoObject(this, "反馈提交结果: " + responseCode + " " + content);
	}
}

/*
 * Reads the recipient, subject and body typed into the CQRcode email form and packs them into a
 * Bundle. It then starts DrawQRCode with that Bundle and finishes the form.
 */
package qrcode.com.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.yuyan.android.activity.R;

class EmailSendListener implements View.OnClickListener
{
	private final CQRcode activity;

	EmailSendListener(CQRcode activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// findViewById returns null if these IDs are missing from the activity's current layout,
		// and getText would then throw.
		EditText mailto = (EditText) activity.findViewById(R.id.email);
		EditText subject = (EditText) activity.findViewById(R.id.theme);
		EditText content = (EditText) activity.findViewById(R.id.text);
		// 所要编码的邮件内容
		String text = content.getText().toString();
		// 邮件的接收者
		String email = mailto.getText().toString();
		// 邮件的主题
		String theme = subject.getText().toString();

		Intent intent = new Intent();
		intent.setClass(activity, DrawQRCode.class);
		// 给绘制窗口传递相关参数
		Bundle args = new Bundle();
		args.putString("email", email);
		args.putString("text", text);
		args.putString("theme", theme);
		// The entries are read back only by these exact string keys, and together they mark the
		// payload as an email.
		args.putString("sort", "Email");
		args.putChar("sort1", 'E');
		intent.putExtras(args);

		activity.startActivity(intent);
		// Finishing takes the form off the back stack, so pressing Back on the drawing screen does
		// not return here.
		activity.finish();
	}
}

/*
 * Form activity for an email QR code. Its send, back and cancel buttons get listeners that hold
 * this activity. returnToDrawQRCode opens a new DrawQRCode and finishes this screen.
 */
package qrcode.com.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.yuyan.android.activity.R;

/**
 * 邮件二维码的表单：收件人、主题、内容，生成后交给 DrawQRCode 绘制
 */
public class CQRcode extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cqrcode);
		findViewById(R.id.cqrcode_send).setOnClickListener(new EmailSendListener(this));
		findViewById(R.id.cqrcode_back).setOnClickListener(new CQRcodeCallbackListener(this));
		findViewById(R.id.cqrcode_cancel).setOnClickListener(new CQRcodeAltCallbackListener(this));
	}

	/**
	 * 不生成邮件二维码，回到绘制界面（进入本界面时绘制界面已关闭）
	 */
	void returnToDrawQRCode() {
		startActivity(new Intent(this, DrawQRCode.class));
		finish();
	}
}

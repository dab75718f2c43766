/*
 * On click, starts CQRcode from DrawQRCode and then finishes DrawQRCode. Because it is finished,
 * the drawing screen is not left beneath on the back stack.
 */
package qrcode.com.cn;

import android.content.Intent;
import android.view.View;

class NavigateToCQRcodeListener implements View.OnClickListener
{
	private final DrawQRCode drawActivity;

	NavigateToCQRcodeListener(DrawQRCode drawActivity)
	{
		this.drawActivity = drawActivity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(drawActivity, CQRcode.class);
		drawActivity.startActivity(intent);
		drawActivity.finish();
	}

}

/*
 * Handles a click by calling returnToDrawQRCode on the CQRcode activity passed in at construction.
 */
package qrcode.com.cn;

import android.view.View;

class CQRcodeAltCallbackListener implements View.OnClickListener
{
	private final CQRcode activity;

	CQRcodeAltCallbackListener(CQRcode activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.returnToDrawQRCode();
	}
}

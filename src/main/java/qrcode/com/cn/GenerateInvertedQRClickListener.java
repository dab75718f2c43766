/*
 * On click, calls generateQRCode with the current text of inputText, the value 10 and true. The
 * text is read at click time.
 */
package qrcode.com.cn;

import android.view.View;

class GenerateInvertedQRClickListener implements View.OnClickListener
{
	private final DrawQRCode drawActivity;

	GenerateInvertedQRClickListener(DrawQRCode drawActivity)
	{
		this.drawActivity = drawActivity;
	}

	@Override
	public void onClick(View v)
	{
		drawActivity.generateQRCode(drawActivity.inputText.getText().toString(), 10, true);
	}
}

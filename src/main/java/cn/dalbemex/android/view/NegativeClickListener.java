/*
 * Forwards a click on the custom dialog's cancel button to the Builder's
 * negativeButtonClickListener as BUTTON_NEGATIVE; that listener must be set before the click.
 */
package cn.dalbemex.android.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 取消按钮: 把点击交给 Builder 的 negativeButtonClickListener
 */
class NegativeClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	private final CustomDialog dialog;

	NegativeClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}

package cn.dalbemex.android.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确定按钮: 把点击交给 Builder 的 positiveButtonClickListener
 */
class PositiveClickListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	private final CustomDialog dialog;

	PositiveClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is not dismissed here; the listener does that itself when it should close.
		builder.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

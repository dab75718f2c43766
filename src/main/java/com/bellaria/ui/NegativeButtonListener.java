package com.bellaria.ui;

import android.view.View;

/**
 * 为 negativeListener 更加了一层
 */
class NegativeButtonListener implements View.OnClickListener
{
    final ConfirmDialogBuilder builder;
    private final ThemedDialog dialog;

    /**
     * @param builder 持有 negativeListener 的构建器
     * @param dialog  传给 negativeListener 的对话框
     */
    NegativeButtonListener(ConfirmDialogBuilder builder, ThemedDialog dialog)
    {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The listener is read from the builder on each click. The dialog is not dismissed here,
        // so the listener must do that itself.
        builder.negativeListener.onClick(dialog, dialog.BUTTON_NEGATIVE);
    }
}

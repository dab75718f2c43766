package com.bellaria.ui;

import android.view.View;

/**
 * 为 positiveListener 更加了一层
 */
class PositiveButtonListener implements View.OnClickListener
{
    final ConfirmDialogBuilder builder;
    private final ThemedDialog dialog;

    /**
     * @param builder 持有 positiveListener 的构建器
     * @param dialog  传给 positiveListener 的对话框
     */
    PositiveButtonListener(ConfirmDialogBuilder builder, ThemedDialog dialog)
    {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // The listener is read from the builder on each click. The dialog is not dismissed here,
        // so the listener must do that itself.
        builder.positiveListener.onClick(dialog, dialog.BUTTON_POSITIVE);
    }
}

package com.bellaria.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

/**
 * 定制化的确认对话框构建器，创建接近自然语言的代码
 */
public class ConfirmDialogBuilder
{
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View customView;
    /**
     * These are package-private so the button wrappers can read the listeners when a click
     * happens.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * @param context 上下文参数
     */
    public ConfirmDialogBuilder(Context context)
    {
        this.context = context;
    }

    /**
     * 创建 ThemedDialog
     * @return ThemedDialog
     */
    @SuppressWarnings("deprecation")
    public ThemedDialog create()
    {
        // instantiate the dialog with the custom Theme
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ThemedDialog dialog = new ThemedDialog(context, R.style.Theme_Maike_Dialog);
        // The layout is inflated without a parent. Its layout params are supplied when it is added
        // to the dialog.
        View layout = inflater.inflate(R.layout.r_layout_dialog_confirm, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // set the dialog title
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        // set the confirm button
        if (positiveText != null)
        {
            ((Button) layout.findViewById(R.id.btn_ok)).setText(positiveText);
            // A button without a listener is still shown, but tapping it does nothing and does not
            // close the dialog.
            if (positiveListener != null)
            {
                ((Button) layout.findViewById(R.id.btn_ok))
                        .setOnClickListener(new PositiveButtonListener(this, dialog));
            }
        }
        else
        {
            // if no confirm button just set the visibility to GONE
            layout.findViewById(R.id.btn_ok).setVisibility(View.GONE);
        }

        // set the cancel button
        if (negativeText != null)
        {
            ((Button) layout.findViewById(R.id.btn_cancel)).setText(negativeText);
            // Same as the confirm button: the button shows but has no click action.
            if (negativeListener != null)
            {
                ((Button) layout.findViewById(R.id.btn_cancel))
                        .setOnClickListener(new NegativeButtonListener(this, dialog));
            }
        }
        else
        {
            // if no cancel button just set the visibility to GONE
            layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        }

        // set the content message
        if (message != null)
        {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
        }
        else if (customView != null)
        {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content))
                    .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 设置自定义 View
     *
     * @param v View
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setCustomView(View v)
    {
        // This view is shown only when no message is set, and it replaces everything inside
        // R.id.content.
        customView = v;
        return this;
    }

    /**
     * 设置对话框内容
     *
     * @param message
     *            String
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * 设置确认按钮的文字及监听器
     *
     * @param text
     *            String
     * @param listener
     *            OnClickListener
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setPositiveButton(String text,
                                                  DialogInterface.OnClickListener listener)
    {
        // A null text hides the button even when a listener is given.
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * 设置对话框标题
     *
     * @param title
     *            String
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    /**
     * 设置取消按钮的文字及监听器
     *
     * @param text
     *            String
     * @param listener
     *            OnClickListener
     * @return ConfirmDialogBuilder
     */
    public ConfirmDialogBuilder setNegativeButton(String text,
                                                  DialogInterface.OnClickListener listener)
    {
        // A null text hides the button even when a listener is given.
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }
}

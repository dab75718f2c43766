/*
 * Dialog subclass that only passes a theme resource to the platform constructor.
 */
package com.bellaria.ui;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog
{
    public ThemedDialog(Context context, int theme)
    {
        super(context, theme);
    }
}

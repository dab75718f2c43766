/*
 * Caches one row's child views for WebAppIconAdapter so getView can rebind a recycled row without
 * repeating findViewById; the fields are filled once right after inflation.
 */
package cn.dalbemex.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListView的ViewHolder
 */
class WebAppIconViewHolder {
    public TextView appName;// 网页的标题
    final WebAppIconAdapter adapter;
    public TextView appUrl;// 网页的url
    public ImageView appIcon;// 网页的icon
    public LinearLayout urlLayout;

    WebAppIconViewHolder(WebAppIconAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Holds one row's title and URL views and its background layout for WebAppListAdapter, filled once
 * when the row is inflated and later read back from the view tag.
 */
package cn.dalbemex.android.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ListView的ViewHolder
 */
class WebAppListViewHolder {
    public TextView appName;// 网页的标题
    final WebAppListAdapter adapter;
    public TextView appUrl;// 网页的url
    public LinearLayout urlLayout;

    WebAppListViewHolder(WebAppListAdapter adapter) {
        this.adapter = adapter;
    }
}

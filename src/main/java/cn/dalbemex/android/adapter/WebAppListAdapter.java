/*
 * Lists WebApp items by name and URL in rows with alternating backgrounds, reusing row views
 * through WebAppListViewHolder. It uses the same row layout as WebAppIconAdapter but never binds
 * the icon view.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.WebApp;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;

/**
 * Adapter for the web app list
 */
public class WebAppListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public WebAppListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {

        // Every row reports id 0.
        return 0;
    }

    /**
     * listview分割线背景颜色
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WebAppListViewHolder holder;
        // Lookups run only on first inflation; recycled rows bring their holder in the tag.
        if (convertView == null) {
            // With a null root, the row root's own layout parameters are dropped and the list
            // applies its defaults.
            convertView = LinearLayout.inflate(context, R.layout.item_addurlwebadapter, null);
            holder = new WebAppListViewHolder(this);
            holder.appName = (TextView) convertView.findViewById(R.id.web_app_name);
            holder.appUrl = (TextView) convertView.findViewById(R.id.web_app_url);
            holder.urlLayout = (LinearLayout) convertView.findViewById(R.id.linear_web_add_url);
            convertView.setTag(holder);
        } else {
            holder = (WebAppListViewHolder) convertView.getTag();
        }
        // Elements must be WebApp; each bind casts the element once per field.
        holder.appName.setText(((WebApp) items.get(position)).getName());

        holder.appUrl.setText(((WebApp) items.get(position)).getUrl());
        // Even rows get selector_listview_item, odd rows selector_listview_itemadd2; setting both
        // cases means a reused row never keeps the previous background.
        if (position % 2 == 0)
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_item);
        // 切割线的背景颜色
        else
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_itemadd2);

        return convertView;
    }

}

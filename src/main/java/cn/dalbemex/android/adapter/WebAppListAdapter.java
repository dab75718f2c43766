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
    public Object getItem(int arg0) {

        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * listview分割线背景颜色
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        WebAppListViewHolder holder;
        // Child views are looked up only for a newly inflated row. A recycled row reuses the
        // holder stored in its tag.
        if (arg1 == null) {
            arg1 = LinearLayout.inflate(context, R.layout.item_addurlwebadapter, null);
            holder = new WebAppListViewHolder(this);
            holder.appName = (TextView) arg1.findViewById(R.id.web_app_name);
            holder.appUrl = (TextView) arg1.findViewById(R.id.web_app_url);
            holder.urlLayout = (LinearLayout) arg1.findViewById(R.id.linear_web_add_url);
            arg1.setTag(holder);
        } else {
            // A recycled view must come from this adapter, or its tag is not a
            // WebAppListViewHolder.
            holder = (WebAppListViewHolder) arg1.getTag();
        }
        // items must hold WebApp objects.
        holder.appName.setText(((WebApp) items.get(arg0)).getName());

        holder.appUrl.setText(((WebApp) items.get(arg0)).getUrl());
        // Even positions (0, 2, 4) get one selector and odd positions the other, giving stripes.
        // Both branches set a background, so a recycled row never keeps its old stripe.
        if (arg0 % 2 == 0)
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_item);
        // 切割线的背景颜色
        else
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_itemadd2);

        return arg1;
    }

}

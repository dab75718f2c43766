/*
 * Lists bookmarks as rows with name, URL, a cached icon and alternating backgrounds, reusing row
 * views through WebAppIconViewHolder. Like BookmarkAdapter it keeps its context and list in static
 * fields, so the latest constructor call sets them for every instance.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import java.io.File;
import java.util.List;

/**
 * 点击书签按钮得到的书签的图标、名称、URL等信息（数据库相关）
 */
public class WebAppIconAdapter extends BaseAdapter {
    public static Context context;
    public static List bookmarks;

    public WebAppIconAdapter(List bookmarks, Context context) {
        WebAppIconAdapter.context = context;
        WebAppIconAdapter.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WebAppIconViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addurlwebadapter, parent, false);
            holder = new WebAppIconViewHolder(this);
            holder.appName = (TextView) convertView.findViewById(R.id.web_app_name);
            holder.appUrl = (TextView) convertView.findViewById(R.id.web_app_url);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.web_app_icon);
            holder.urlLayout = (LinearLayout) convertView.findViewById(R.id.linear_web_add_url);
            convertView.setTag(holder);
        } else {
            holder = (WebAppIconViewHolder) convertView.getTag();
        }
        // Logs each bound position and bookmark name to standard output on every bind.
        System.out.println(position + "  <<<---------------" + ((Bookmark) bookmarks.get(position)).name);
        // Elements are cast to Bookmark; any other type throws ClassCastException here.
        Bookmark bookmark = (Bookmark) bookmarks.get(position);// 关键代码是这个
        holder.appName.setText(bookmark.name);
        holder.appUrl.setText(bookmark.url);
        // Same name-based cache path as BookmarkAdapter, e.g. name News gives bookmarkIconDir +
        // "News.img"; a missing file falls back to net_icon.
        File file = new File(Constants.bookmarkIconDir + bookmark.name + ".img");
        if (file.exists()) {
            // If the file cannot be decoded, BitmapFactory returns null and the image is left
            // empty.
            holder.appIcon.setImageBitmap(BitmapFactory.decodeFile(Constants.bookmarkIconDir + bookmark.name + ".img"));
        } else {
            holder.appIcon.setImageResource(R.drawable.net_icon);
        }
        // Even positions take selector_listview_item and odd ones selector_listview_itemadd2, e.g.
        // rows 0, 1, 2 go first, second, first; both cases set a background, so a recycled row
        // never keeps its old one.
        if (position % 2 == 0)
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_item);
        // 切割线的背景颜色
        else
            holder.urlLayout.setBackgroundResource(R.drawable.selector_listview_itemadd2);
        return convertView;
    }

}

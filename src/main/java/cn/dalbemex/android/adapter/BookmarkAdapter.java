/*
 * Binds the bookmark list to rows showing name, URL and a cached icon, and gives each row edit and
 * delete buttons. The list and context are static, so the constructor must run before
 * loadBookmarks. The delete and save listeners in this package read BookmarkAdapter.context, call
 * loadBookmarks to rebuild the shared list, then notify the adapter held by LeftFragment. While
 * LeftFragment is in manage mode, rows swap the icon for animated edit and delete buttons.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.LeftFragment;

import java.io.File;
import java.util.List;

/**
 * 书签列表适配器
 */
public class BookmarkAdapter extends BaseAdapter {

    /**
     * Static, so every instance and all the listeners share one context; each new adapter
     * overwrites it.
     */
    public static Context context;
    /**
     * Static and also handed to LeftFragment.bookmarks on reload; every element is cast to
     * Bookmark when read.
     */
    public static List bookmarks;

    /**
     * Assigned by the delete and save listeners just before they query the database, not in this
     * class.
     */
    DatabaseHelper database;

    public BookmarkAdapter(List bookmarks, Context context) {
        BookmarkAdapter.context = context;
        BookmarkAdapter.bookmarks = bookmarks;
    }

    /**
     * 从数据库中查询书签信息
     * Creates the DatabaseHelper object and performs query
     */
    public static void loadBookmarks() {
        // Needs the context set by the constructor first. The query returns a new list object, so
        // LeftFragment's field is pointed at it too, keeping both on the same list.
        DatabaseHelper database = new DatabaseHelper(context);// 与此书签相关的数据库
        bookmarks = database.getBookmarks();// 书签是从数据库得到的
        LeftFragment.bookmarks = bookmarks;// 书签是左进入界面的书签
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so the visibility
        // read further down always comes from the layout as inflated.
        View adapterView = LayoutInflater.from(context).inflate(R.layout.item_bookmark, parent, false);// 设置项目的布局文件

        // 获得书签名称的指针并设置
        TextView bookmarkName = (TextView) adapterView.findViewById(R.id.tv_bookmark_name);
        // Final so the anonymous-free listeners below get the same Bookmark this row shows.
        final Bookmark bookmark = (Bookmark) bookmarks.get(position);
        bookmarkName.setText(bookmark.name);
        // 获得书签URL的指针并设置
        TextView bookmarkWebsite = (TextView) adapterView.findViewById(R.id.tv_bookmark_url);
        bookmarkWebsite.setText(bookmark.url);

        ImageView bookmarkIcon = (ImageView) adapterView.findViewById(R.id.iv_bookmark_icon);
        // Icons are cached by bookmark name, e.g. a bookmark named News maps to bookmarkIconDir +
        // "News.img"; the same File is passed to the edit listener.
        File bookmarkIconLocalLocation = new File(Constants.bookmarkIconDir + bookmark.name + ".img");
        // 删除按钮的指针并设置图标和监听事件（删除一个书签条目的事件）
        final ImageView deleteButton = (ImageView) adapterView.findViewById(R.id.iv_bookmark_delete);
        // Each row's listeners are bound to that row's own Bookmark, so a click acts on the item
        // shown.
        deleteButton.setOnClickListener(new BookmarkDeleteListener(this, bookmark));
        // 编辑按钮的指针并设置图标和监听事件
        final ImageView editButton = (ImageView) adapterView.findViewById(R.id.save_bookmark);
        editButton.setImageResource(R.drawable.selector_edit);
        editButton.setOnClickListener(new BookmarkEditListener(this, bookmark, bookmarkIconLocalLocation));
        // 书签图标确认
        if (bookmarkIconLocalLocation.exists()) {
            // Decoded straight from the cached file when it exists; otherwise the default net_icon
            // is shown.
            bookmarkIcon.setImageBitmap(BitmapFactory.decodeFile(Constants.bookmarkIconDir + bookmark.name + ".img"));
        } else {
            bookmarkIcon.setImageResource(R.drawable.net_icon);// 默认使用该图标
        }
        // 在书签管理系统（也就是编辑界面）
        if (LeftFragment.isManaging) {
            // 获得指针并设置动画
            Animation editAnim = AnimationUtils.loadAnimation(context, R.anim.translate_anim_left);
            // Fill-after is off, so the buttons end up at their laid-out place once the slide
            // finishes.
            editAnim.setFillAfter(false);// 设置是否在动画结束时存储变换
            Animation deleteAnim = AnimationUtils.loadAnimation(context, R.anim.translate_anim_right);
            deleteAnim.setFillAfter(false);
            // Because the row is new, this branch follows the icon's visibility in the layout: if
            // visible, the icon is hidden and the delete and edit buttons slide in; otherwise both
            // buttons are hidden and the icon slides back.
            if (bookmarkIcon.getVisibility() != View.INVISIBLE) {// 如果bookmarkIcon可见则
                bookmarkIcon.setVisibility(View.INVISIBLE);
                deleteButton.setAnimation(editAnim);
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setAnimation(deleteAnim);
                editButton.setVisibility(View.VISIBLE);
                adapterView.setClickable(true);
            } else {// 如果不可见
                editButton.setVisibility(View.GONE);// 隐藏编辑按钮
                deleteButton.setVisibility(View.INVISIBLE);// 隐藏删除按钮
                bookmarkIcon.setVisibility(View.VISIBLE);// 设置组件是否可见
                bookmarkIcon.setAnimation(editAnim);
                adapterView.setClickable(false);
            }
        }
        return adapterView;
    }


}

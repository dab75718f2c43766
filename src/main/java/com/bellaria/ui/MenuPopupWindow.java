/*
 * Popup menu as wide as the screen that shows entries in a GridView filled by MenuAdapter, with
 * item clicks going to the caller's listener. The window is focusable and closes on outside
 * touches, and a MenuKeyListener on the grid dismisses it on menu or back.
 */
package com.bellaria.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.dalbemex.android.adapter.MenuAdapter;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出的菜单
 */
public class MenuPopupWindow extends PopupWindow
{
    private Context context;
    private ArrayList headerItems;
    private ArrayList topItems;
    private GridView menuGrid;
    private MenuAdapter adapter;

    /**
     * @param context        上下文参数
     * @param headerItems    表头集合
     * @param topItems       菜单中标签集合
     * @param itemClick      应用的 ItemClickListener
     * @param columnNum      一整屏的列数
     * @param drawable       GridView 的背景
     * @param invokedBrowser 调用者是否是内置浏览器
     */
    @SuppressWarnings("deprecation")
    public MenuPopupWindow(Context context, List headerItems, List topItems,
                           AdapterView.OnItemClickListener itemClick, int columnNum, Drawable drawable, boolean invokedBrowser)
    {
        super(context);
        this.context = context;

        // Both lists are cast to ArrayList, so callers must pass ArrayList instances; a null
        // headerItems leaves that field null.
        this.topItems = (ArrayList) topItems;
        if (headerItems != null)
        {
            this.headerItems = (ArrayList) headerItems;
        }

        // define the view's layout
        View view = View.inflate(context, R.layout.r_view_popupwindow_menu, null);

        // define the view in the layout
        menuGrid = (GridView) view.findViewById(R.id.menu_grid);
        menuGrid.setNumColumns(columnNum);
        menuGrid.setOnItemClickListener(itemClick);
        // Entry text is black when opened from the built-in browser and white otherwise; the
        // adapter gets the headerItems argument as passed, which may be null.
        adapter = new MenuAdapter(context, headerItems, topItems, false, invokedBrowser ? Color.BLACK : Color.WHITE);

        // link the content into the view
        menuGrid.setAdapter(adapter);
        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        menuGrid.setBackgroundDrawable(drawable);

        // Key presses reach this listener through the grid, which is why the window is made
        // focusable.
        menuGrid.setOnKeyListener(new MenuKeyListener(this));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.color_transparent));
    }
}

/*
 * Adapts a list of WebApp entries to grid cells whose width is a third of the screen, filling in
 * each cell's name and icon. The icon is the resource when getIcon is nonzero. Otherwise it is a
 * bitmap decoded from getPath when that file exists, and otherwise the default drawable. save
 * rewrites the table in list order. notifyDataSetChanged also shows the add button only while
 * there are fewer than MAX_APPS entries.
 */
package com.cn.theodore.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cn.dalbemex.android.activity.AppViewPage;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.view.DragGridAdapter;
import cn.yuyan.android.activity.R;

/**
 * 首页网址格子的适配器: 名称和图标(资源图标, 下载到本地的图标, 或默认图标), 顺序保存在webapp表
 */
public class NavStore extends DragGridAdapter {
	/** 少于这么多个网址时显示添加按钮 */
	static final int MAX_APPS = 6;

	private final Context context;
	private final WebApp db;

	public NavStore(Context context, ArrayList apps, WebApp db) {
		// If ActivityHelper.init has not run, screenWidth is still zero and the cell width passed
		// here is 0.
		super(context, ActivityHelper.screenWidth / 3, apps);
		this.context = context;
		this.db = db;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nav_store, parent, false);
		}
		WebApp app = (WebApp) getList().get(position);
		((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item_drag);
		if (app.getIcon() != 0) {
			icon.setImageResource(app.getIcon());
		} else if (app.getPath() != null && new File(app.getPath()).isFile()) {
			icon.setImageBitmap(BitmapFactory.decodeFile(app.getPath()));
		} else {
			icon.setImageResource(R.drawable.webapp_moren);
		}
		// 长按拖动的区域会吃掉点击, 由它把点击交给格子
		convertView.findViewById(R.id.bt_app_gone).setOnClickListener(
				new NavCellClickListener((AdapterView) parent, convertView, position));
		return convertView;
	}

	/** 按当前顺序重写webapp表 */
	final void save() {
		// The table is cleared before saving, so it is rebuilt from the current list and its
		// order.
		db.clearWebApps();
		db.saveWebApps(getList());
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (AppViewPage.addWebAppButton != null) {
			// Example: with 5 entries the add button is visible; at 6 or more it is gone.
			AppViewPage.addWebAppButton.setVisibility(getCount() < MAX_APPS ? View.VISIBLE : View.GONE);
		}
	}
}

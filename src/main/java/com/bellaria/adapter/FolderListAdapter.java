/*
 * Adapts a list of FolderItem to rows of r_item_folder, reusing recycled rows; the info line shows
 * size and modified time for a file, the item count for a folder, and nothing for the go-up row.
 */
package com.bellaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.FolderItem;

import java.util.List;

/**
 * 文件夹列表：图标、名称，文件夹显示包含的个数，文本文件显示大小和修改时间
 */
public class FolderListAdapter extends BaseAdapter {

	private Context context;
	private List<FolderItem> items;

	public FolderListAdapter(Context context, List<FolderItem> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.r_item_folder, null);
		}
		FolderItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.folder_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.folder_name)).setText(item.getName());
		TextView info = (TextView) convertView.findViewById(R.id.folder_info);
		// Each branch sets the visibility because a recycled row may come from one whose info line
		// was hidden.
		if (!item.getFile().isDirectory()) {
			info.setText(item.getSize() + "    " + item.getModifiedTime());
			info.setVisibility(View.VISIBLE);
		} else if ("返回上一级".equals(item.getName())) {
			// 返回上一级的一行只显示名称
			info.setVisibility(View.GONE);
		} else {
			// The go-up row is checked after the file test, so it is recognised only when its File
			// is a directory.
			info.setText("共" + item.getCount() + "项");
			info.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}

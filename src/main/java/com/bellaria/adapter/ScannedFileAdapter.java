/*
 * Adapts scanned-file maps to r_item_scanned_file rows, reusing recycled views; each map supplies
 * fileName, fileLength, fileLastModify, filePath and isSelected.
 */
package com.bellaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 扫描到的 TXT 文件列表：文件名、大小、修改时间、路径和选中状态("isSelected" 为 "true" 时勾选)
 */
public class ScannedFileAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Maps are read by key; fileName and filePath must be Strings or the casts fail, while the
	 * other values are joined as text.
	 */
	private List<Map> results;

	public ScannedFileAdapter(Context context, List<Map> results) {
		this.context = context;
		this.results = results;
	}

	public int getCount() {
		return results.size();
	}

	public Object getItem(int position) {
		return results.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.r_item_scanned_file, null);
		}
		Map row = results.get(position);
		((TextView) convertView.findViewById(R.id.scanned_name)).setText((String) row.get("fileName"));
		((TextView) convertView.findViewById(R.id.scanned_info)).setText(row.get("fileLength") + "    " + row.get("fileLastModify"));
		((TextView) convertView.findViewById(R.id.scanned_path)).setText((String) row.get("filePath"));
		((CheckBox) convertView.findViewById(R.id.scanned_check)).setChecked("true".equals(row.get("isSelected")));
		return convertView;
	}
}

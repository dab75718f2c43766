/*
 * Shows string rows in a focusable popup ListView 180dp wide; the adapter wraps the items list, so
 * setItems refills that list in place and notifies the adapter.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直排列的弹出菜单, 每一项是一个 TextView
 */
public class VerticalPopMenu extends PopupWindow {
	private List items = new ArrayList();
	private ArrayAdapter adapter;

	public VerticalPopMenu(Context context, String[] strs, AdapterView.OnItemClickListener listener) {
		super(context);
		ListView listView = new ListView(context);
		// The adapter must exist before setItems runs, because setItems notifies it.
		adapter = new ArrayAdapter(context, R.layout.item_vertical_menu, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		setItems(strs);
		setContentView(listView);
		setWidth(ToolUtils.dip2px(180, context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the popup receive key events such as Back.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets an outside touch or the back key close the menu.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	/**
	 * 替换菜单项, 空项不显示
	 */
	public void setItems(String[] strs) {
		items.clear();
		for (int i = 0; i < strs.length; i++) {
			// Null entries are dropped: {"A", null, "B"} shows two rows, and the click listener's
			// position counts only the shown rows.
			if (strs[i] != null) {
				items.add(strs[i]);
			}
		}
		adapter.notifyDataSetChanged();
	}
}

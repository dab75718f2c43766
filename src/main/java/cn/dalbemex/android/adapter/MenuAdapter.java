/*
 * Feeds a popup menu list: each row inflates item_pop_menu and shows one title and one icon, both
 * taken from the same position in parallel lists. The icon comes either from resource ids or from
 * image file paths, depending on which constructor built the adapter. The row count follows that
 * icon list, so the titles list, when present, must be at least as long.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import java.util.List;

/**
 * @description:弹出菜单的适配器
 * 
 */
public class MenuAdapter extends BaseAdapter {
	private List titles;
	private List iconResIds, iconPaths;
	private Context context;
	private String logTag = "PopMenuAdapter";
	private boolean fixIconSize;
	private int textColor;

	public MenuAdapter(Context context, List titles, List iconIds,
			boolean fixIconSize,int textColor) {
		this.context = context;
		this.titles = titles;
		this.iconResIds = iconIds;
		this.fixIconSize = fixIconSize;
		this.textColor = textColor;
	}

	/**
	 * Fills iconPaths instead of iconResIds, which switches getCount and getView to decode the
	 * icons from files.
	 */
	public MenuAdapter(Context context, List titles, List iconPaths,
			boolean fixIconSize,int textColor, String tag) {
		this.context = context;
		this.titles = titles;
		this.iconPaths = iconPaths;
		this.fixIconSize = fixIconSize;
		this.textColor = textColor;
	}

	@Override
	public int getCount() {
		// Each constructor sets only one icon list; iconPaths wins whenever it is non-null.
		return iconPaths != null?iconPaths.size():iconResIds.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {

		// Recycled rows come back with their old content, so every field below is set again on
		// each call, not only after inflating.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pop_menu, null);
		}

		TextView item_tv = (TextView) convertView
				.findViewById(R.id.menu_item_text);

		if (this.titles == null) {
			item_tv.setText(null);
			item_tv.setVisibility(View.GONE);
		} else {
			item_tv.setTextColor(this.textColor);
			item_tv.setText((CharSequence) titles.get(pos));
		}

		ImageView img_item = (ImageView) convertView
				.findViewById(R.id.menu_item_icon);
		// Stretches the icon to the full row width at a fixed 70 dp height, converted to pixels
		// for this device; the cast requires the icon's parent in the layout to be a LinearLayout.
		if (fixIconSize) {
			Log.i(logTag, "-------img_item.getLayoutParams()---------");
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_item
					.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			lp.height = ToolUtils.dip2px(70.0F, context);
			img_item.setLayoutParams(lp);
		}
		
		// decodeFile returns null for a path it cannot read, which leaves the icon empty.
		if (iconPaths != null)
			img_item
					.setImageBitmap(BitmapFactory.decodeFile((String) iconPaths.get(pos)));
		else
			img_item.setImageResource((Integer) iconResIds.get(pos));

		return convertView;
	}

}

/*
 * Binds an ArrayList of WebApp items to grid cells. Each cell is inflated from
 * item_drag_gridadpate on first use, sized, and given a ViewHolder in its tag so recycled cells
 * skip the findViewById lookups. Cell size is worked out once, on the first inflation, and reused
 * for every later cell. The count and ids come straight from the list.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;

/*
 * 拖动的gridview的adapter
 */
public class DragGridAdapter extends ArrayAdapter {
	private Context mContext;
	private int itemHeight;
	private int itemWidth;

	private ArrayList list;

	/**
	 * 
	 * 构造函数 .
	 * 
	 * @param mContext
	 *            上下文
	 * @param itemWidth
	 *            条目的宽度
	 * @param items
	 *            数据源
	 */
	public DragGridAdapter(Context mContext, int itemWidth, ArrayList items) {
		super(mContext, 0, items);
		this.list = items;
		this.mContext = mContext;
		this.itemWidth = itemWidth;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return list.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The id is the position, so an item's id changes whenever its place in the list changes.
		return position;
	}

	/**
	 * 获取 当前的适配器中的数据.
	 * 
	 * @return the list
	 */
	public ArrayList getList() {
		return list;
	}

	private int layWidth;

	public class ViewHolder {
		public ImageView ivToals;
		public ImageView ivApp;
		public TextView tvName;

	}

	/*
	 * 设置显示内容
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drag_gridadpate, parent, false);
			// itemHeight starts at 0, so this sizing runs only once. Both branches set the height
			// to 100 dip, and only the width differs: itemWidth 150 gives 150*1.2+0.5=180.5, cast
			// to 180, which is under 200, so the width is 90 dip; itemWidth 200 gives 240, so the
			// width is 95 dip.
			if (itemHeight == 0) {
				itemHeight = (int) (itemWidth * 1.2f + 0.5);
				if (itemHeight < 200) {
					itemHeight = ToolUtils.dip2px(100, mContext);
					layWidth = ToolUtils.dip2px(90, mContext);
				} else {
					itemHeight = ToolUtils.dip2px(100, mContext);
					layWidth = ToolUtils.dip2px(95, mContext);
				}
			}

			android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(layWidth, itemHeight);
			convertView.setLayoutParams(params);

			holder = new ViewHolder();
			holder.ivToals = (ImageView) convertView.findViewById(R.id.iv_drag_toals);
			holder.ivApp = (ImageView) convertView.findViewById(R.id.iv_item_drag);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every list element must be a WebApp, or this cast throws ClassCastException.
		WebApp app = (WebApp) getList().get(position);

		holder.ivApp.setBackgroundResource(R.drawable.alarm_off);

		// The position is appended to the label, so "News" at position 3 shows "News 3".
		holder.tvName.setText(app.getName() + " " + position);

		return convertView;
	}
}

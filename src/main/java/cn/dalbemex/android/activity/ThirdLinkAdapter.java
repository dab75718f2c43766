/*
 * Feeds link tiles, each a title and an icon, to a grid. The default icon is decoded once in the
 * constructor. It serves as the placeholder passed to SdImageCache and as the icon for links whose
 * icon is null or empty. setLinks swaps the backing list and notifies the grid, which then calls
 * getCount and getView again against the new list.
 */
package cn.dalbemex.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.ThirdLink;
import cn.dalbemex.android.image.SdImageCache;
import cn.yuyan.android.activity.R;

import java.util.List;

// 推荐网址格子: 图标(网络图片, 缓存在SD卡)和标题
class ThirdLinkAdapter extends BaseAdapter {
	private final Context context;
	private List<ThirdLink> links;
	private Bitmap defaultIcon;

	ThirdLinkAdapter(Context context, List<ThirdLink> links) {
		this.context = context;
		this.links = links;
		defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.webapp_moren);
	}

	final void setLinks(List<ThirdLink> links) {
		this.links = links;
		notifyDataSetChanged();
	}

	public int getCount() {
		return links.size();
	}

	public Object getItem(int position) {
		return links.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot rather than the link when the
		// list is replaced.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when the grid supplies convertView and inflated only when it does
			// not. The title and icon views are looked up again on every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_third_link, parent, false);
		}
		ThirdLink link = links.get(position);
		((TextView) convertView.findViewById(R.id.tv_third_title)).setText(link.getTitle());
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_third_icon);
		if (link.getIcon() != null && link.getIcon().length() > 0) {
			SdImageCache.displayImage(link.getIcon(), icon, defaultIcon, 0);
		} else {
			icon.setImageBitmap(defaultIcon);
		}
		return convertView;
	}
}

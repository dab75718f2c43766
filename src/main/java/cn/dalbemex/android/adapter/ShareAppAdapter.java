/*
 * Shows WebAppItem entries as share targets, one row per item with its icon and its path text.
 * Rows use a view holder: the first inflation stores a ShareViewHolder as the row's tag and
 * recycled rows read it back, so findViewById runs once per row view rather than on every bind.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.WebAppItem;
import cn.yuyan.android.activity.R;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {
	private Context context;
	private List shareItems;
	
	public ShareAppAdapter(Context context,List shareItems){
		this.context = context;
		this.shareItems = shareItems;
	}

	@Override
	public int getCount() {
		return shareItems.size();
	}

	@Override
	public Object getItem(int position) {
		return shareItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View layout, ViewGroup parent) {
		ShareViewHolder holder;
		if (layout == null) {
			layout = View.inflate(context, R.layout.item_share, null);
			holder = new ShareViewHolder(this);
			holder.icon = (ImageView) layout.findViewById(R.id.share_item_icon);
			holder.name = (TextView) layout.findViewById(R.id.share_item_name);
			layout.setTag(holder);
		} else {
			holder = (ShareViewHolder) layout.getTag();
		}
		WebAppItem webAppItem = (WebAppItem) shareItems.get(position);
		holder.icon.setImageDrawable(webAppItem.getIcon());
		holder.name.setText(webAppItem.getPath());
		return layout;
	}

}

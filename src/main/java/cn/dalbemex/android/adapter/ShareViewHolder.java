/*
 * Caches one share row's icon and name views, kept as that row's view tag.
 */
package cn.dalbemex.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder {
	ImageView icon;
	TextView name;
	final ShareAppAdapter shareAdapter;

	ShareViewHolder(ShareAppAdapter shareAdapter) {
		this.shareAdapter = shareAdapter;
	}

}

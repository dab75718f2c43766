/*
 * Feeds a gallery one image cell per ChoiceList entry, showing either an image loaded by value
 * through SdImageCache or an icon resource, with an optional label and the list's shared click
 * listener.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.ChoiceList;
import cn.dalbemex.android.image.SdImageCache;
import cn.yuyan.android.activity.R;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ChoiceList items;
	/**
	 * Placeholder shown while SdImageCache loads an image; it is static, so each new adapter
	 * replaces it for all adapters.
	 */
	public static Bitmap bitmap;

	public GalleryAdapter(Context context, ChoiceList items) {
		this.context = context;
		this.items = items;
		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon2);
	}

	@Override
	public int getCount() {
		// Icons set the count; when there are no icons, the number of values is used instead.
		int iconCount = items.getIconCount();
		if (iconCount == 0) {
			iconCount = items.getValueCount();
		}
		return iconCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the position reaches click handlers through the image
		// tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, null);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		TextView textView = (TextView) convertView.findViewById(R.id.gallery_text);

		// A non-empty value at this position wins; otherwise the icon at the same index is used,
		// so one of the two must exist for each position.
		if (items.getValueCount() != 0  && ! TextUtils.isEmpty(items.getValue(position))) {
			SdImageCache.displayImage(items.getValue(position), imageView, bitmap, Integer.valueOf(0));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(items.getIconId(position)));
		}
		imageView.setBackgroundResource(R.drawable.selector_bg_img);
		if (TextUtils.isEmpty(items.getLabel(position))) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(items.getLabel(position));
		}
		if (items.getClickListener() != null) {
			imageView.setOnClickListener(items.getClickListener());
		}
		// The tag carries the position for the shared click listener.
		imageView.setTag(new Integer(position));
		return convertView;
	}
}

/*
 * Supplies bookmark cells to a grid: each cell shows a Bookmark's title and its percent. Every
 * cell has the same height, 110 dp converted to pixels once at construction. Cells are reused
 * through a BookmarkViewHolder kept in the view's tag, so only new cells are inflated and looked
 * up.
 */
package com.bellaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Bookmark;
import com.bellaria.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签列表 gridView adapter
 */
public class BookmarkAdapter extends BaseAdapter {

	private List bookmarks;
	private Context context;
	private int itemHeight;
	
	/**
	 * The list is stored as given, so changes to it appear once the adapter is told its data
	 * changed.
	 */
	public BookmarkAdapter(Context context, ArrayList bookmarks) {
		this.context = context;
		this.bookmarks = bookmarks;
		itemHeight = Utils.dpToPx(110f);
	}

	public int getCount() {
		return bookmarks.size();
	}

	public Object getItem(int index) {
		return bookmarks.get(index);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when items move.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		BookmarkViewHolder holder;
		// A recycled view already carries its holder from the inflate branch below.
		if (convertView != null) {
			holder = (BookmarkViewHolder) convertView.getTag();
		} else {
			holder = new BookmarkViewHolder(this);
			convertView = View.inflate(context, R.layout.item_bookmark_gridview, null);
			// Inflating with a null parent leaves no layout params, so the full width and fixed
			// height are set here.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			holder.titleView = (TextView) convertView.findViewById(R.id.bookmark_brief);
			holder.percentView = (TextView) convertView.findViewById(R.id.bookmark_percent);
			convertView.setTag(holder);
		}
		
		Bookmark mark = (Bookmark)bookmarks.get(position);
		holder.titleView.setText(mark.getTitle());
		// A percent of 37 shows as "37%".
		holder.percentView.setText(mark.getPercent() + "%");

		return convertView;
	} 
}

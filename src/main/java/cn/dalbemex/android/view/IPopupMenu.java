/*
 * A focusable popup window holding a grid menu built by MenuAdapter from titles and images, with
 * an item click listener and a PopupKeyListener on the grid. One constructor takes a column count
 * and keeps images as icon ids that changeMenuInfo can replace; the other puts all titles in one
 * row and keeps images in imagesStr. The caller fixes the width; the height wraps the content.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.dalbemex.android.adapter.MenuAdapter;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class IPopupMenu extends PopupWindow {
	private GridView gridView;
	/**
	 * Icon ids, set only by the first constructor, so changeMenuInfo edits icons only in menus
	 * made by it.
	 */
	private ArrayList images;
	private ArrayList titles;
	/**
	 * Image list from the second constructor; changeMenuInfo does not touch it.
	 */
	private ArrayList imagesStr;
	private MenuAdapter adapter;
	private boolean show;
	private Context mContext;

	public IPopupMenu(Context context, List titles, List images, AdapterView.OnItemClickListener listener, int numColumns, Drawable background,
			int textColor, boolean fixIconSize, int width) {
		super(context);
		this.mContext = context;
		this.images = (ArrayList) images;
		if (titles != null) {
			this.titles = (ArrayList) titles;
		}
		View view = View.inflate(context, R.layout.view_popupwindow_menu, null);
		gridView = (GridView) view.findViewById(R.id.menu_grid);
		gridView.setNumColumns(numColumns);
		gridView.setOnItemClickListener(listener);
		gridView.setOnKeyListener(new PopupKeyListener(this));
		adapter = new MenuAdapter(context, titles, images, fixIconSize, textColor);
		gridView.setAdapter(adapter);
		gridView.setBackgroundDrawable(background);
		gridView.setSelector(R.drawable.selector_gridview_ps);
		setContentView(view);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null background lets a PopupWindow dismiss on outside touches and on the back key.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public IPopupMenu(Context context, List titles, List images, AdapterView.OnItemClickListener listener, Drawable background, int textColor,
			boolean fixIconSize, int width) {
		super(context);
		this.mContext = context;
		this.imagesStr = (ArrayList) images;
		if (titles != null) {
			this.titles = (ArrayList) titles;
		}
		View view = View.inflate(context, R.layout.view_popupwindow_menu, null);
		gridView = (GridView) view.findViewById(R.id.menu_grid);
		// One column per title puts every item in a single row; titles must be non-null here.
		gridView.setNumColumns(titles.size());
		gridView.setOnItemClickListener(listener);
		gridView.setOnKeyListener(new PopupKeyListener(this));
		adapter = new MenuAdapter(context, titles, images, fixIconSize, textColor, null);
		gridView.setAdapter(adapter);
		gridView.setBackgroundDrawable(background);
		gridView.setSelector(R.drawable.selector_gridview_ps);
		setContentView(view);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Replaces the icon and the title at index i in the held lists, then asks the adapter to
	 * redraw; i must be a valid index in each non-null list.
	 */
	public void changeMenuInfo(int i, int iconId, String title) {
		if (images != null) {
			images.set(i, new Integer(iconId));
		}
		if (titles != null) {
			titles.set(i, title);
		}
		adapter.notifyDataSetChanged();
	}
}

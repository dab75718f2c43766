/*
 * Shows browsing history from the BROWSER_HISTORY table in four fixed groups: today, yesterday,
 * the day before, and earlier. Each group is selected with an SQLite date filter on the time
 * column. getChildrenCount loads a group's rows into cachedGroups as HistoryItem lists, and
 * getChildView reads that cache, so a group's count must be requested before its rows are drawn.
 * Each row gets listeners to open its URL, to save it as a bookmark with its stored icon, and to
 * take long presses. Group 0 is reloaded on every count; the other groups reload only when
 * uncached or while the static forceReload is set.
 */
package cn.dalbemex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.VerticalPopMenu;
import cn.yuyan.android.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史记录列表的展示
 * 
 * 
 */
public class HistoryExpandAdapter extends BaseExpandableListAdapter {
	/** 存放组数据的集合 */
	public static String[] groupTitles = new String[] { "今天", "昨天", "前天", "更早" };
	/** 上下文 */
	Context context;
	
	/**
	 * When null, tapping a row opens nothing; the bookmark listener uses this fragment's activity.
	 */
	Fragment  fragment=null;

	/** 用来判断是否重新加载该组中的数据 */
	public static boolean forceReload = false;
	private final String logTag = "HistoryExpandAdapter";
	/**
	 * 弹出式菜单的点击事件
	 */
	private final AdapterView.OnItemClickListener menuItemListener = new HistoryMenuItemClickListener(this);
	/** 数据库的实例 */
	private SQLiteDatabase database;

	/**
	 * Stored at construction; nothing shown here reads it.
	 */
	private Activity activity;

	/** 用来实现弹出式菜单的显示 */
	VerticalPopMenu popupMenu;
	/** 用来显示缓存children的一个集合 */
	private List cachedGroups;
	/** 图标大小和间距 */
	private int iconSize, spacing;
	/** 设置子条目的高度 */
	private int itemHeight;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param database
	 */
	public HistoryExpandAdapter(final Context context, SQLiteDatabase database, Activity activity, Fragment  fragment) {
		this.context = context;
		this.activity = activity;
		this.fragment=fragment;
		this.database = database;
		// 缓存 预留4个
		cachedGroups = new ArrayList(3);
		// Four null slots, one for each group title, so that get and the remove and add in
		// loadGroup work by index; null marks a group that is not loaded yet. The capacity of 3
		// only sizes the starting array.
		cachedGroups.add(null);
		cachedGroups.add(null);
		cachedGroups.add(null);
		cachedGroups.add(null);
		// 缩略图大小
		iconSize = ToolUtils.dip2px(30.0F, context);
		spacing = ToolUtils.dip2px(4.0F, context);
		itemHeight = (int) context.getResources().getDimension(R.dimen.dp_30);
		// Two menu entries, handled by HistoryMenuItemClickListener.
		String[] strs = { "删除记录", "清空记录" };
		popupMenu = new VerticalPopMenu(context, strs, menuItemListener);
		popupMenu.setAnimationStyle(R.style.popupwindow2);
	}

	/**
	 * 根据组id返回游标
	 * 
	 * @param groupPosition
	 * @return Cursor
	 */
	final Cursor queryHistory(int groupPosition) {
		// Any position outside 0 to 3 leaves where null, and the query then returns every row.
		String where = null;
		switch (groupPosition) {
		// Each filter compares time with a local YYYY-MM-DD date from SQLite's date(); this
		// matches only if time is stored in that same form. Case 3 uses < to take every earlier
		// day.
		case 0:
			// 今天
			where = "time = " + "date('now','localtime')";
			break;
		case 1:
			// 昨天
			where = "time = " + "date('now','-1 day','localtime')";
			break;
		case 2:
			// 前天
			where = "time = " + "date('now','-2 day','localtime')";
			break;
		case 3:
			// 更早
			where = "time < " + "date('now','-2 day','localtime')";
			break;
		}
		// Returns all columns ordered by _id ascending, and the caller closes the cursor. Column 1
		// is read as the title, 2 as the URL and 3 as content.
		return this.database.query("BROWSER_HISTORY", null, where,
				null, null, null, " _id asc");
	}

	/**
	 * 根据组id查询，查询所让需要的字段，封装成集合
	 * 
	 * @param groupPosition
	 * @return
	 */
	private ArrayList loadGroup(int groupPosition) {
		Cursor cursor = queryHistory(groupPosition);
		ArrayList itemList = new ArrayList();
		// 此处实现了对本组中集合的刷新，预先存储本组中所有的子条目
		cachedGroups.remove(groupPosition);
		// The list goes into the cache before it is filled; because it is the same object, the
		// cache ends up holding the filled rows.
		cachedGroups.add(groupPosition, itemList);
		while (cursor.moveToNext()) {
			HistoryItem item = new HistoryItem(this);
			// 取出标题和网址放到集合中
			item.title = cursor.getString(1);
			item.url = cursor.getString(2);
			itemList.add(item);
		}
		Log.i(logTag, " LIST = " + cachedGroups);
		// The cursor is closed once all rows have been copied into items.
		cursor.close();
		return itemList;
	}

	/**
	 * Runs a fresh query and reads column 3 of the chosen row, not the cached items.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 根据groupid执行结果集为各组中content列赋值
		Cursor c = queryHistory(groupPosition);
		// 游标指向预定的位置
		c.moveToPosition(childPosition);
		return c.getString(3);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Logger.infoObject(this, " 子view--- " + childPosition + " ---"
				+ groupPosition + " --- " + convertView + " --- " + parent);
		// A recycled row is reused and all its fields and listeners are set again below.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(this.context).inflate(
					R.layout.item_bookmark, parent, false);

		}
		// 子条目的布局

		ViewGroup group = (ViewGroup) v;
		// Depends on getChildrenCount having filled this group's cache slot; a null slot would
		// fail here.
		final HistoryItem item = (HistoryItem) ((ArrayList) cachedGroups.get(groupPosition))
				.get(childPosition);
		// 根据item_bookmark布局中的ID为item指定对应的数值
		((TextView) v.findViewById(R.id.tv_bookmark_name)).setText(item.title);
		((TextView) v.findViewById(R.id.tv_bookmark_url)).setText(item.url);

		ImageView icon = (ImageView) v.findViewById(R.id.iv_bookmark_icon);
		ImageView denotedIcon = (ImageView) (v.findViewById(R.id.save_bookmark));
		denotedIcon.setVisibility(View.VISIBLE);
		// The group index is stored on the bookmark icon's tag.
		denotedIcon.setTag(groupPosition);
		// 网站图标按标题保存在本地
		final File file = new File(Constants.historyIconDir + item.title + ".img");
		// Site icons are stored as the title plus ".img" in historyIconDir, so rows with the same
		// title share one icon.
		if (file.exists()) {
			Bitmap bm = BitmapFactory.decodeFile(Constants.historyIconDir
					+ item.title + ".img");
			icon.setImageBitmap(bm);
		} else {
			// 默认网站图标
			icon.setImageResource(R.drawable.net_icon);
		}
		// The listener gets the file even when it is absent.
		denotedIcon.setOnClickListener(new SaveBookmarkClickListener(this, file, item));
		// 为每个子条目设置监听器，载入网页
		group.setOnClickListener(new OpenWebsiteClickListener(this, groupPosition, childPosition));
		// group的长按事件
		group.setOnLongClickListener(new HistoryLongClickListener(this));

		return group;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 当有缓存则取得缓存区中的集合的length，否则加载数据库中的对应数据
		ArrayList loaded = (ArrayList) this.cachedGroups
				.get(groupPosition);
		// 当缓存数据清空，执行loadGroup(groupPosition)
		if (loaded == null || groupPosition == 0) {
			// Group 0 is always reloaded, so the today list picks up new visits.
			loaded = loadGroup(groupPosition);
		}
		// 需要强制刷新时重新加载
		if (forceReload) {
			// While forceReload is set, every count call queries the database again; nothing in
			// this adapter clears the flag.
			loaded = loadGroup(groupPosition);
		}
		// 结果的集合，返回集合的长度即传递的组中的子条目的数量
		return loaded.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// 取得标题的数组长度
		return groupTitles.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group id is 0.
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Logger.infoObject(this,  " 父view---" + groupPosition + " --- " + convertView + " --- " + isExpanded + " --- " + parent);
		// 本组的布局
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_groupview, null);
		}
		// 组标题和展开状态图标
		TextView title = (TextView) convertView.findViewById(R.id.left_group_tv);
		ImageView state = (ImageView) convertView.findViewById(R.id.left_group_iv);
		// The group index picks the title directly from groupTitles.
		title.setText(groupTitles[groupPosition]);

		if (isExpanded) {
			// The expanded state picks the open or the close arrow.
			state.setImageResource(R.drawable.open);

		} else {
			state.setImageResource(R.drawable.close);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}

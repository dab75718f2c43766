/*
 * Backs a two-group expandable list of downloads: group 0 shows the in-progress DownloadInfo tasks
 * in datas, and group 1 shows the finished file names from locals, minus any name that an
 * in-progress task also has. getChildView builds each row and attaches its listeners: a
 * ProgressUpdater polled on the shared progressHandler, pause and resume, open, and a long press
 * that calls showPopupMenu. showPopupMenu stores fileName and selectedItem in fields, and the one
 * shared DownloadDeleteListener reads them when the menu's delete item is tapped, so the menu must
 * be shown before that click. getChildrenCount(1) rebuilds localFiles, which getChildView and
 * getGroupView then read for group 1.
 */
package cn.dalbemex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.IPopupMenu;
import cn.yuyan.android.activity.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadExpandAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Names of the files in the download folder. localFiles is rebuilt from this list, and the
	 * delete listener removes names from it.
	 */
	List locals;
	/** 存放下载文件列表 */
	List datas;
	/** 显示组作用分别为：正在下载，下载完成 */
	private String[] groups = { "正在下载", "下载完成" };
	/**
	 * Replaced by a new menu on each showPopupMenu call; the delete listener dismisses whichever
	 * menu is current.
	 */
	IPopupMenu popupMenu;
	/**
	 * Name of the file targeted by the open menu, set by showPopupMenu and read by the delete
	 * listener.
	 */
	String fileName;
	/**
	 * Task targeted by the open menu, or null when the row is a finished local file.
	 */
	DownloadInfo selectedItem;
	/** 存放本地文件的列表 */
	private List localFiles = new ArrayList();

	public DownloadExpandAdapter(Context context, List localFiles, List datas) {
		this.context = context;
		// The caller passes null when the download folder does not exist yet.
		this.locals = localFiles != null ? localFiles : new ArrayList();
		// Field initializers, including sizeFormat = null below, run before this constructor body,
		// so the DecimalFormat set here is the value that stays.
		this.datas = datas;
		// 格式化本地文件大小; a point whatever the locale, since the text is parsed back as a double
		sizeFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
	}

	/** 格式化文件大小 */
	private DecimalFormat sizeFormat = null;

	/**
	 * One handler for every row, created with the adapter and bound to the looper of the thread
	 * that builds it, so updaters and pause listeners all post to the same queue.
	 */
	private final Handler progressHandler = new DownloadHandler(this);

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		// Recycled rows keep their inflated layout; every view and listener below is reset for the
		// new position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_download, null);
		}
		// 文件名
		TextView name = (TextView) convertView
				.findViewById(R.id.product_name);
		LinearLayout stateLayout = (LinearLayout) convertView
				.findViewById(R.id.down_state_layout);
		// 文件大小
		TextView fileSize = (TextView) convertView
				.findViewById(R.id.product_download_times);
		TextView downPercent = (TextView) convertView
				.findViewById(R.id.down_percent);
		ImageView state = (ImageView) convertView
				.findViewById(R.id.down_state_iv);
		TextView stateText = (TextView) convertView
				.findViewById(R.id.down_state_tv);
		ImageView fileIcon = (ImageView) convertView
				.findViewById(R.id.down_icon);
		// One handler for the adapter; a recycled row first drops the updater it had, so pollers
		// do not pile up and write another task's percent into the row.
		progressHandler.removeCallbacks((Runnable) downPercent.getTag());
		// 正在下载列表
		if (datas != null && groupPosition == 0) {
			// The child position indexes datas directly, so rows follow the list's order.
			final DownloadInfo info = (DownloadInfo) datas.get(childPosition);
			// 取得文件名
			String fileName = info.getFileName();

			name.setText(fileName);
			// 根据文件名判断图标
			if (fileName.endsWith(".apk") || fileName.endsWith(".APK")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_apk));
			} else if (fileName.endsWith(".txt")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_txt));
			} else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_rar));
			} else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav")
					|| fileName.endsWith(".wmv") || fileName.endsWith(".wmq")
					|| fileName.endsWith(".ogg") || fileName.endsWith(".mid")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_mp3));
			} else {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_df));
			}

			// Bytes become megabytes, formatted to at most two decimals and parsed back. For
			// example 524,288 bytes is 0.5, which ".##" formats as ".5", which parses to 0.5 and
			// shows "0.5M".
			double size = Double.parseDouble(sizeFormat.format(info.getTotal()
					/ 1024d / 1024));
			fileSize.setText(size + "M");
			// The icon and label show the task's stopped flag, and PauseResumeClickListener
			// switches them later.
			if (info.isStopped()) {
				state.setImageResource(R.drawable.btn_icon_paused);
				stateText.setText("暂停");
			} else {
				state.setImageResource(R.drawable.btn_icon_download);
				stateText.setText("下载中");
			}
			// 循环刷新下载百分比
			Runnable updater = new ProgressUpdater(this, info,
					downPercent, progressHandler);
			// The tag keeps this updater so that the next bind of this row can remove it with
			// removeCallbacks.
			downPercent.setTag(updater);
			// The first post runs on the next loop pass; after that the updater reposts itself
			// every second.
			progressHandler.post(updater);
			// 下载的暂停按钮的事件
			stateLayout.setOnClickListener(new PauseResumeClickListener(
					this, info, state, stateText, progressHandler,
					updater, childPosition));
			// 长按删除事件
			convertView
					.setOnLongClickListener(new DownloadLongClickListener(this,
							parent, state, info));

		} else if (groupPosition == 1) {
			// Reads the localFiles list rebuilt by the last getChildrenCount(1) call, so the
			// indices match that count.
			final String fileName = (String) localFiles.get(childPosition);
			// 设置文件名称
			name.setText(fileName);
			// 根据扩展名称判断图标
			if (fileName.endsWith(".apk") || fileName.endsWith(".APK")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_apk));
			} else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")
					|| fileName.endsWith(".jpg") || fileName.endsWith(".JPG")
					|| fileName.endsWith(".bmp") || fileName.endsWith(".jpeg")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_jpg));
			} else if (fileName.endsWith(".txt")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_txt));
			} else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_rar));
			} else if (fileName.endsWith(".mp3") || fileName.endsWith(".wav")
					|| fileName.endsWith(".wmv") || fileName.endsWith(".wmq")
					|| fileName.endsWith(".ogg") || fileName.endsWith(".mid")) {

				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_mp3));
			} else {
				fileIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.down_df));
			}
			// Finished rows always show the open icon, and their percent is fixed at 100%.
			state.setImageResource(R.drawable.btn_icon_open);
			stateText.setText("打开");
			// 表示已完成
			downPercent.setText("100%");
			// 获得文件大小并格式化
			File file = new File(Constants.downloadDir + fileName);
			// File.length gives 0 for a file that is absent, so such a row shows a zero size
			// instead of failing.
			Double length = Double.valueOf(file.length());
			Double num = Double.parseDouble(sizeFormat.format(length / 1024d
					/ 1024d));
			fileSize.setText(num + "M");
			// 点击打开下载好的文件
			stateLayout.setOnClickListener(new OpenFileClickListener(this, fileName));
			// 下载好的文件列表长按删除事件
			convertView
					.setOnLongClickListener(new LocalFileLongClickListener(this,
							parent, state, fileName));

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 1 filters locals against datas. For example, locals [a.apk, b.zip] with a task for
		// b.zip gives localFiles [a.apk] and a count of 1. List.remove drops only the first equal
		// name.
		int count = 0;
		if (groupPosition == 1) {
			// A fresh list on each call, so names removed earlier come back if their task has left
			// datas.
			localFiles = new ArrayList();
			// 本地文件列表下载完成列表
			for (int i = 0; i < locals.size(); i++) {
				// 循环本地文件数组中取出文件名称，添加成集合
				localFiles.add((String) locals.get(i));
			}
			Logger.warn(this, localFiles.size() + " -->1");
			// 当所下载列表中不为空，循环取出下载到列表中文件名字
			if (datas != null) {
				for (int i = 0; i < locals.size(); i++) {
					for (int j = 0; j < datas.size(); j++) {
						// 此处判断当正在下载列表中存在本地文件列表中相应文件移除集合，以实现正在下载列表中存在的文件不再
						// 在下载完成列表中
						if (((DownloadInfo) datas.get(j)).getFileName().equals(
								locals.get(i))) {
							Logger.warn(this, ((DownloadInfo) datas.get(j))
									.getFileName()
									+ "  :file:   "
									+ (String) locals.get(i));
							localFiles.remove(locals.get(i));
							Logger.warn(this, localFiles.size() + " -->2");
						}

					}

				}
			}
			Logger.warn(this, localFiles.size() + " -->3");
			// 返回下载完成列表中集合的数量
			count = localFiles.size();
		} else if (groupPosition == 0) {
			// A null datas counts as no in-progress rows.
			if (datas != null) {
				count = datas.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The group count is fixed at the two titles in groups.
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_groupview, null);
		}
		// 根据组id名，显示相应的组名称
		TextView title = (TextView) convertView
				.findViewById(R.id.left_group_tv);
		ImageView groupImage = (ImageView) convertView
				.findViewById(R.id.left_group_iv);
		title.setTextColor(context.getResources().getColor(
				R.color.down_list));
		title.setTextSize(13);
		if (isExpanded) {
			groupImage.setImageResource(R.drawable.open2);

		} else {
			groupImage.setImageResource(R.drawable.colse1);
		}
		convertView.setBackgroundResource(R.drawable.down_ex_t);
		// 下载完成列表可点击
		if (groupPosition == 1) {
			// The title count for group 1 is the size of localFiles at its last rebuild.
			convertView.setClickable(true);
			title.setText(groups[groupPosition] + "("
					+ localFiles.size() + ")");

		} else {
			// 正在下载列表不可点击
			convertView.setClickable(false);
			int size = datas.size();
			title.setText(groups[groupPosition] + "(" + size + ")");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; each row handles clicks through its own listeners.
		return false;
	}

	/** 在所长按的条目上方弹出删除菜单 */
	final void showPopupMenu(final ViewGroup parent, final ImageView icon,
			final String fileName, final DownloadInfo task) {
		// These fields carry the target to DownloadDeleteListener, which has no other way to know
		// the row.
		this.fileName = fileName;
		this.selectedItem = task;
		String[] strs = { "删除" };
		int[] ids = { R.drawable.button_wins_close_nor };
		Drawable background = context.getResources().getDrawable(
				R.drawable.menu_slider_content);
		// The single entry "删除" sits at position 0, which is the case DownloadDeleteListener
		// handles.
		popupMenu = new IPopupMenu(context, ToolUtils.toStringList(strs), ToolUtils.toList(ids),
				deleteListener, 1, background,
				Color.GRAY, false, ToolUtils.dip2px(100.0F, context));

		popupMenu.setAnimationStyle(R.style.popupwindow);
		int[] location = new int[2];
		// location[1] is the icon's screen y; the menu is placed 80dp above it, measured from the
		// top.
		icon.getLocationOnScreen(location);
		popupMenu.showAtLocation(parent, Gravity.TOP, 0, location[1]
				- ToolUtils.dip2px(80.0F, context));

	}

	/**
	 * A single listener shared by every menu; the field initializer passes this adapter while it
	 * is being constructed.
	 */
	private AdapterView.OnItemClickListener deleteListener = new DownloadDeleteListener(
			this);
}

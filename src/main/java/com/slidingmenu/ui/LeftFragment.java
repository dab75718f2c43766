/*
 * Builds a left-side panel with a ViewPager whose bookmark and history lists are backed by
 * DatabaseHelper, plus tab buttons and manage, new and add controls. onCreateView creates the
 * database helper, inflates the layout, and sends message 0 to a LeftFragmentHandler after 600 ms.
 * initPages needs both the helper and the root view. Many views and adapters are public static
 * fields, so after initPages they point to this instance's objects and other classes can reach
 * them. onClick handles every button by id, and currentTab decides what the manage button affects.
 */
package com.slidingmenu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.BookmarkAdapter;
import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.view.CustomDialog;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧的Fragment
 * 页面左滑之后显示的左侧的内容
 */
public class LeftFragment extends Fragment implements View.OnClickListener {
	private final String TAG = "LeftFragment";
	ViewGroup rootView;
	private Button bookmarkButton;
	private Button historyButton;
	private FrameLayout tabContent;
	LinearLayout tabBar;
	private ListView bookmarkList;
	/**
	 * Raw list of page views handed to LeftPagerAdapter; its insertion order sets the page indices
	 * 0 to 3.
	 */
	private ArrayList pages = new ArrayList();
	public static ViewPager viewPager;
	Context context;
	public static ExpandableListView expandableList;
	public static TextView manageButton; // 编辑书签按钮
	public static TextView newButton; // 添加书签按钮
	TextView addButton;
	/**
	 * Flipped only by the manage button while the bookmark tab is current; the bookmark adapter is
	 * refreshed after each flip.
	 */
	public static boolean isManaging; // 管理标记
	private DatabaseHelper dbHelper; // 数据库工具类
	private SQLiteDatabase database; // 数据库
	public static List bookmarks; // 书签数据
	public static BookmarkAdapter bookmarkAdapter; // 书签适配器
	public static HistoryExpandAdapter historyAdapter = null;

	/**
	 * The context is used to build views and dialogs, and initPages casts it to Activity, so it
	 * must be one.
	 */
	public LeftFragment(Context context) {
		this.context = context;
	}

	/**
	 * 初始化界面内容
	 * 
	 * @param rootView
	 */
	final void initPages(ViewGroup rootView) {
		// bindViews has to run first, because it assigns the static viewPager that is configured
		// at the end of this method.
		bindViews(rootView);
		bookmarkList = new ListView(context);
		bookmarkList.setCacheColorHint(0);
		bookmarkList.setDivider(null);
		bookmarkList.setFadingEdgeLength(0);
		bookmarkList.setVerticalScrollBarEnabled(false);

		// dbHelper is created in onCreateView, so this method must run after that.
		bookmarks = dbHelper.getBookmarks(); // 书签数据，数据来源自数据库
		bookmarkAdapter = new BookmarkAdapter(bookmarks, this.getActivity());
		bookmarkList.setAdapter(bookmarkAdapter);

		bookmarkList.setOnItemClickListener(new LeftItemClickListener(this));
		bookmarkList.setOnItemLongClickListener(new LeftItemLongClickListener(
				this));
		// 创建历史列表
		expandableList = new ExpandableListView(context);
		expandableList.setCacheColorHint(0);
		expandableList.setDivider(null);
		expandableList.setFadingEdgeLength(0);
		expandableList.setGroupIndicator(null);

		// The same readable database handle is passed to the history adapter together with the
		// context and this fragment.
		database = dbHelper.getReadableDatabase();
		historyAdapter = new HistoryExpandAdapter(context, database, (Activity) context, this);
		expandableList.setAdapter(historyAdapter);
		// Bookmarks sit at index 1 and history at index 2; these match the pages that btn_bookmark
		// and btn_history select and the currentTab values checked in onClick.
		pages.add(new TextView(context)); // 占位页卡
		pages.add(bookmarkList); // 书签列表
		pages.add(expandableList); // 历史记录列表
		pages.add(new TextView(context)); // 占位页卡
		// 创建页卡适配器
		LeftPagerAdapter pagerAdapter = new LeftPagerAdapter(this, pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1); // 默认显示书签页卡
		viewPager.setOnPageChangeListener(new LeftPageChangeListener(this));
	}

	/**
	 * 初始化界面组件
	 * 
	 * @param rootView
	 *            左边的ViewGroup
	 */
	private void bindViews(ViewGroup rootView) {
		// Every lookup assumes R.layout.left contains these ids; a missing id would lead to a
		// NullPointerException at the setOnClickListener calls.
		bookmarkButton = (Button) rootView.findViewById(R.id.btn_bookmark);
		bookmarkButton.setOnClickListener(this);
		historyButton = (Button) rootView.findViewById(R.id.btn_history);
		historyButton.setOnClickListener(this);
		tabContent = (FrameLayout) rootView.findViewById(R.id.fl_tab_content);
		tabBar = (LinearLayout) rootView.findViewById(R.id.rg_tabs);
		viewPager = (ViewPager) rootView.findViewById(R.id.left_mark_history);
		manageButton = (TextView) rootView.findViewById(R.id.mark_manage);
		newButton = (TextView) rootView.findViewById(R.id.mark_new);
		addButton = (TextView) rootView.findViewById(R.id.mark_add);
		manageButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "====onActivityCreated=====");
	}

	@Override
	public void onClick(View v) {
		Dialog dialog;
		switch (v.getId()) {
		case R.id.mark_add:
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			View dialogView;
			// addButton serves two purposes: with the text "加入" it opens an add-current-page
			// dialog, and with any other text, such as "清空" set by the manage button on the
			// history tab, it asks to clear history.
			if (addButton.getText().toString().equals("加入")) {
				dialogView = View.inflate(context, R.layout.bookmark_alter, null);
				final EditText et_pop_bookmark_name = (EditText) dialogView
						.findViewById(R.id.et_pop_bookmark_name); // 书签名称
				final EditText et_pop_website = (EditText) dialogView
						.findViewById(R.id.et_pop_website); // 书签地址

				et_pop_bookmark_name
						.setText(TabManager.currentWebView.webTitle); // 要添加的书签标题
				et_pop_website
						.setText((TabManager.currentWebView.webUrl == null ? "http://"
								: TabManager.currentWebView.webUrl)); // 要加入书签的url地址

				builder.setTitle("添加书签");
				builder.setContentView(dialogView);
				builder.setPositiveButton("确定",
						new SaveBookmarkListener(this, et_pop_website,
								et_pop_bookmark_name));
				builder.setNegativeButton("取消", new CloseDialogListener(this));

			} else {
				builder.setTitle(getString(R.string.dialog_title_alert));
				builder.setMessage("真的要删除全部历史记录吗？");
				builder.setPositiveButton(getString(R.string.confirm),
						new ClearHistoryListener(this));
				builder.setNegativeButton(getString(R.string.cancel),
						new DismissClickListener(this));
			}
			dialog = builder.create();
			// 设置半透明
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.alpha = 0.8f;
			lp.dimAmount = 0.7f;
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			dialogWindow.setWindowAnimations(R.style.popupwindow);
			dialog.onWindowAttributesChanged(lp);
			dialog.show();

			break;
		case R.id.mark_manage:
			Animation animation = AnimationUtils
					.loadAnimation(context, R.anim.translate_anim_up);
			animation.setDuration(300);
			animation.setFillAfter(false);
			// The button label toggles on every press, whichever tab is current.
			if (manageButton.getText().toString().equals("管理")) {
				manageButton.setText("完成");
			} else {
				manageButton.setText("管理");
			}
			// On the bookmark tab, newButton slides in when manage mode starts and is hidden when
			// it ends; the adapter is notified so its rows are drawn again.
			if (currentTab == 1) { // 书签页卡
				if (!isManaging) {
					isManaging = true;
					newButton.setAnimation(animation);
					newButton.setVisibility(View.VISIBLE);
				} else {
					isManaging = false;
					newButton.setVisibility(View.INVISIBLE);
				}
				bookmarkAdapter.notifyDataSetChanged();
			} else if (currentTab == 2) { // 历史记录页卡
				if (addButton.getVisibility() != View.VISIBLE) {
					addButton.setAnimation(animation);
					addButton.setText("清空");
					addButton.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.mark_new:
			View view = View.inflate(context, R.layout.bookmark_alter, null);
			final EditText et_pop_bookmark_name = (EditText) view
					.findViewById(R.id.et_pop_bookmark_name); // 书签名称
			final EditText et_pop_website = (EditText) view
					.findViewById(R.id.et_pop_website); // 书签地址
			// Unlike mark_add, the name starts empty and only the address is prefilled; the fields
			// go to AddBookmarkListener instead of SaveBookmarkListener.
			et_pop_website.setText("http://");

			builder = new CustomDialog.Builder(context);
			builder.setTitle("添加书签");
			builder.setContentView(view);
			builder.setPositiveButton("确定", new AddBookmarkListener(this,
					et_pop_website, et_pop_bookmark_name));
			builder.setNegativeButton("取消", new CancelClickListener(this));
			dialog = builder.create();
			// 设置半透明
			dialogWindow = dialog.getWindow();
			lp = dialogWindow.getAttributes();
			lp.alpha = 0.8f;
			lp.dimAmount = 0.7f;
			dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// Uses a different window animation style from the mark_add dialog.
			dialogWindow.setWindowAnimations(R.style.popupwindow2);
			dialog.onWindowAttributesChanged(lp);
			dialog.show();
			break;
		case R.id.btn_bookmark:
			// Switches pages directly; the tab bar background is swapped by hand.
			viewPager.setCurrentItem(1); // 跳到书签页卡
			tabBar.setBackgroundResource(R.drawable.bookmark_history01); // 改变背景图片
			break;
		case R.id.btn_history:
			viewPager.setCurrentItem(2); // 跳到历史记录页卡
			tabBar.setBackgroundResource(R.drawable.book_history02); // 改变背景图片
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "=====onCreateView=====");
		// Must exist before the delayed data loading, which reads bookmarks and history through
		// it.
		dbHelper = new DatabaseHelper(this.getActivity()); // 数据库工具类初始化
		// Inflated without a parent, so the layout params of the root element are not applied from
		// a container.
		rootView = (ViewGroup) inflater.inflate(R.layout.left, null);
		// 通过发消息延时加载数据，使界面先显示出来
		handler.sendEmptyMessageDelayed(0, 600); // 延时发送消息初始化数据
		return rootView;
	}

	@Override
	public void onDetach() {
		Log.i(TAG, "=====onDetach=====");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "====onPause=====");
		super.onPause();
	}

	/**
	 * Starts on the bookmark page, matching the initial setCurrentItem(1) in initPages.
	 */
	int currentTab = 1; // 默认选中的是书签页卡

	/** 调用消息辅助加载数据，使界面更加流畅 */
	Handler handler = new LeftFragmentHandler(this);
}

/*
 * Shows the tab center in the side menu, with one item per web tab holding a title, a thumbnail
 * and a close button. bindViews sizes the thumbnails from the sliding activity's behind width and
 * adds the first item. refreshTabs walks TabManager's tabs from index 1, because index 0 is the
 * home pager, and fills item i-1, adding an item wherever there are fewer items than tabs.
 * Thumbnails for tabs at home are taken from the home pager drawn with the skin background; the
 * rest come from each web view's drawing cache.
 */
package com.slidingmenu.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import java.util.List;

/**
 * 侧边栏标签中心
 */
public class RightFragment extends Fragment implements View.OnClickListener {
	View rootView;
	private int tabWidth;
	private int tabHeight;

	LinearLayout tabContainer;
	/**
	 * Receives message 0 700 ms after onCreateView.
	 */
	Handler tabHandler = new RightFragmentHandler(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	final void bindViews(View rootView) {
		rootView.findViewById(R.id.ib_add_tab).setOnClickListener(this);
		tabContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_tab_container);
		// Thumbnails are 60% of the behind width and 1.2 times as tall, for example a width of 500
		// gives 300 by 360.
		tabWidth = (int) (((SlidingActivity) getActivity()).behindWidth * 0.6f);
		tabHeight = (int) (tabWidth * 1.2f);
		addTabItem();
	}

	private void addTabItem() {
		// Inflated against the container for its layout parameters but not attached, then added
		// explicitly; the index tags are set later in refreshTabs.
		View tabItem = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_item_multitab, tabContainer, false);
		tabContainer.addView(tabItem);
		tabItem.findViewById(R.id.tv_tab).setOnClickListener(
				new RightTabSelectListener(this));
		tabItem.findViewById(R.id.iv_close_tab).setOnClickListener(
				new RightItemRemoveListener(this));

		ImageView shortcutView = ((ImageView) tabItem
				.findViewById(R.id.iv_shortcut));
		shortcutView.setLayoutParams(new FrameLayout.LayoutParams(tabWidth,
				tabHeight));
		shortcutView.setOnClickListener(new RightTabClickListener(this));
	}

	public void refreshTabs() {
		List<View> tabs = TabManager.getInstance().tabs;
		for (int i = 1; i < tabs.size(); i++) {
			CustomWebView tab = (CustomWebView) tabs.get(i);

			Bitmap cache;
			String title;
			// The home pager gets the skin background only while its snapshot is taken, then loses
			// it again; skin 3 sets no background here.
			if (tab.isInitState || tab.isBackToHomePage) {
				title = "初始页";
				View homePage = tabs.get(0);
				switch (AppSettings.getInstance(getActivity())
						.getSkin()) {
				case 0:
					homePage.setBackgroundResource(R.drawable.bg_index);
					break;
				case 1:
					homePage.setBackgroundResource(R.drawable.skin_bg2);
					break;
				case 2:
					homePage.setBackgroundResource(R.drawable.skin_bg3);
					break;

				}
				homePage.setDrawingCacheEnabled(true);

				cache = Bitmap.createBitmap(homePage.getDrawingCache());

				homePage.setDrawingCacheEnabled(false);
				homePage.setBackgroundDrawable(null);

			} else {
				title = tab.webTitle;
				if (title == null)
					title = "加载中...";
				tab.setDrawingCacheEnabled(true);
				cache = Bitmap.createBitmap(tab.getDrawingCache());
				tab.setDrawingCacheEnabled(false);
			}

			// Adds at most one item per tab, so items grow in step: a third web tab with two items
			// adds one, then uses child 2.
			if (i > tabContainer.getChildCount()) {
				addTabItem();
			}
			ViewGroup itemView = (ViewGroup) tabContainer.getChildAt(i - 1);

			TextView titleView = (TextView) itemView.findViewById(R.id.tv_tab);

			titleView.setText(title);
			// Title, thumbnail and close button all carry the zero-based web-tab index i-1 for
			// their listeners.
			titleView.setTag(Integer.valueOf(i - 1));

			ImageView thumbView = (ImageView) itemView
					.findViewById(R.id.iv_shortcut);

			thumbView.setTag(Integer.valueOf(i - 1));
			thumbView.setImageBitmap(cache);

			itemView.findViewById(R.id.iv_close_tab).setTag(
					Integer.valueOf(i - 1));

			// highlight the tab that is currently showing
			if (tab == TabManager.currentWebView) {
				thumbView.setSelected(true);
			} else {
				thumbView.setSelected(false);
			}
		}
	}

	public void onSlidingMenuClosed(int tabPosition, com.slidingmenu.lib.Side side) {
	}

	public void onSlidingMenuOpened(int tabPosition, com.slidingmenu.lib.Side side) {
		refreshTabs();
	}

	@Override
	public void onClick(View v) {
		// 窗口数量 counts the open web tabs, so closed tabs free their places
		if (TabManager.getInstance().tabs.size() - 1 < 10) {
			Logger.errorObject(this, "11111---onClick>>>" + v);
			addTabItem();
			((SlidingActivity) getActivity()).closeMenu(0);
		} else {
			Toast.makeText(getActivity(), "窗口已达到上限", 2)
			.show();
		}

	}

	/* 初始化右侧菜单 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.right_multi_tab, container, false);
		tabHandler.sendEmptyMessageDelayed(0, 700);
		return rootView;
	}

}

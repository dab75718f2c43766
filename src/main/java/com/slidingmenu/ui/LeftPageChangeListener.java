/*
 * Records the selected page of LeftFragment's pager and restyles the tab bar and buttons to match
 * it. Pages 0 and 3 are never kept: selecting them jumps at once to pages 1 and 2. So only pages 1
 * and 2 apply styling.
 */
package com.slidingmenu.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import cn.yuyan.android.activity.R;

class LeftPageChangeListener implements OnPageChangeListener {
	final LeftFragment leftFragment;
	LeftPageChangeListener(LeftFragment leftFragment){
		this.leftFragment = leftFragment;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		leftFragment.currentTab = arg0;
		switch (arg0) {
			case 0:
				// setCurrentItem fires this listener again with 1, and that second call applies
				// page 1's styling.
				LeftFragment.viewPager.setCurrentItem(1);
			break;
			case 1:
				LeftFragment.manageButton.setText("管理");
				leftFragment.tabBar.setBackgroundResource(R.drawable.bookmark_history01);
				leftFragment.addButton.setVisibility(View.VISIBLE);
				leftFragment.addButton.setText("加入");
				break;
			case 2:
				LeftFragment.manageButton.setText("管理");
				leftFragment.tabBar.setBackgroundResource(R.drawable.book_history02);
				// Page 2 hides both the add and new buttons; only page 1 shows the add button
				// again.
				leftFragment.addButton.setVisibility(View.INVISIBLE);
				LeftFragment.newButton.setVisibility(View.INVISIBLE);
				// Leaving management mode redraws the bookmark list, but only if the mode was
				// actually on.
				if (LeftFragment.isManaging) {
					LeftFragment.isManaging = false;
					LeftFragment.bookmarkAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				LeftFragment.viewPager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}
}

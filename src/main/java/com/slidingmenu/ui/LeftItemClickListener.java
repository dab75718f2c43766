/*
 * Opens a tapped bookmark in the current tab, then closes the sliding menu.
 */
package com.slidingmenu.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.activity.api.TabManager;

class LeftItemClickListener implements AdapterView.OnItemClickListener{

		final LeftFragment leftFragment;
		LeftItemClickListener(LeftFragment leftFragment){
			this.leftFragment = leftFragment;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list position indexes LeftFragment's static bookmarks list directly, so the list
			// must show those items in the same order.
			TabManager.getInstance().loadUrlInCurrent(
					((Bookmark) LeftFragment.bookmarks.get(position)).url, leftFragment.context);
			((SlidingActivity) leftFragment.getActivity()).closeMenu(1);
		}

	}

/*
 * A long press on any list item acts as a click on LeftFragment's shared manage button. Returning
 * true consumes the long press, so no item click follows it.
 */
package com.slidingmenu.ui;

import android.view.View;
import android.widget.AdapterView;

class LeftItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener{
		final LeftFragment leftFragment;
		LeftItemLongClickListener(LeftFragment leftFragment){
			this.leftFragment = leftFragment;
		}
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			LeftFragment.manageButton.performClick();
			return true;
		}

	}

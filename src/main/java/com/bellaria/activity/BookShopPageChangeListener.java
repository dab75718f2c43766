/*
 * Keeps the three shop tabs and their cursor in step with the ViewPager. On each page selection it
 * shows the chosen tab's label in white and greys the other two. It then slides the cursor view
 * from the previously stored tab to the new one.
 */
package com.bellaria.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

	/**
	 * 页卡切换
	 */
	class BookShopPageChangeListener implements ViewPager.OnPageChangeListener {
		final BookShopActivity activity;
		
		/**
		 * Constructor
		 * @param activity
		 */
		BookShopPageChangeListener(BookShopActivity activity){
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				activity.popTab.setTextColor(Color.WHITE);
				activity.rankTab.setTextColor(Color.GRAY);
				activity.classTab.setTextColor(Color.GRAY);
				break;
			case 1:
				activity.popTab.setTextColor(Color.GRAY);
				activity.rankTab.setTextColor(Color.WHITE);
				activity.classTab.setTextColor(Color.GRAY);
				break;
			case 2:
				activity.popTab.setTextColor(Color.GRAY);
				activity.rankTab.setTextColor(Color.GRAY);
				activity.classTab.setTextColor(Color.WHITE);
				break;
			}

            // One tab step is the cursor width plus its offset on both sides. With cursorWidth 100
            // and cursorOffset 20 the step is 140, so moving from tab 0 to tab 2 animates x from 0
            // to 280.
            int offset = activity.cursorWidth
                    + activity.cursorOffset * 2;
            Log.v("index的值为:", activity.tabIndex + "");
			Log.v("arg0的值为:", position + "");
			Animation animation = new TranslateAnimation(offset * activity.tabIndex, offset * position, 0, 0);
			// tabIndex is updated only after the animation is built, because the start x needs the
			// old index.
			activity.tabIndex = position;
			// Fill-after keeps the cursor at the end x, which the next animation then uses as its
			// start.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			activity.cursorView.startAnimation(animation);
		}

	}

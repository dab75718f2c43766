/*
 * Pager adapter over a fixed list of prebuilt views, where page i is the view at index i. A page's
 * view is added to the pager when it is instantiated and removed when it is destroyed. The view
 * itself is the page object, so isViewFromObject compares by identity. No state is saved or
 * restored.
 */
package com.slidingmenu.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

	class LeftPagerAdapter extends PagerAdapter {
		final LeftFragment leftFragment;
		/**
		 * Raw list; every element is cast to View, so any other element type fails when its page
		 * is created.
		 */
		private ArrayList pages;
		
		public LeftPagerAdapter(LeftFragment leftFragment, ArrayList pages) {
			this.leftFragment = leftFragment;
			this.pages = pages;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object){
			((ViewGroup) container).removeView((View) pages.get(position));
		}
		
		@Override
		public void finishUpdate(View arg0){
		}
		
		@Override
		public int getCount(){
			return pages.size();
		}
		
		@Override
		public int getItemPosition(Object object){
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(View container, int position){
			((ViewPager) container).addView((View) pages.get(position));
			// Returns the same view that was just added; isViewFromObject relies on this.
			return pages.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1){
			return arg0 == arg1;
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1){
		}
		
		@Override
		public Parcelable saveState(){
			return null;
		}
		
		@Override
		public void startUpdate(View arg0){
		}
	}

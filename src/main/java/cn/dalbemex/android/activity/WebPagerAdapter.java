/*
 * Serves a fixed list of prebuilt page views to AddUrlWebActivity's ViewPager. Each page object is
 * the view itself: it is added to the pager when created and removed when destroyed. No pager
 * state is saved or restored.
 */
package cn.dalbemex.android.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class WebPagerAdapter extends PagerAdapter {
    final AddUrlWebActivity activity;
    private ArrayList views;

	public WebPagerAdapter(AddUrlWebActivity addUrlWebActivity, ArrayList list) {
        activity = addUrlWebActivity;
        views = list;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) views.get(position));
	}

	public void finishUpdate(View container) {
	}

	public int getCount() {
		return views.size();
	}

	/**
	 * The default result keeps every page at its position, so notifyDataSetChanged does not
	 * rebuild the pages.
	 */
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == (object);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
	}

}

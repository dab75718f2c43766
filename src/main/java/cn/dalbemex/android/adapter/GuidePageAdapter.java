/*
 * Backs the guide screen's ViewPager with a fixed list of views, each page's view also serving as
 * its key. instantiateItem adds the view for a position and returns it, destroyItem removes it
 * again, and isViewFromObject compares by identity; no pager state is kept.
 */
package cn.dalbemex.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 向导界面中ViewPage的数据适配器（ViewPage的binding）
 */
public class GuidePageAdapter extends PagerAdapter {

    // 数据源
    private ArrayList pages;

    /**
     * 构造器，让构造器自动传至数据源
     * @param pages
     */
    public GuidePageAdapter(ArrayList pages) {
        // Every element is cast to View when pages are added or removed.
        this.pages = pages;
    }

    /*
     * pager中的内容 (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Base behaviour keeps existing pages in place when the data changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        // The same view just added, so the identity test in isViewFromObject matches it.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // No saved state; restoreState below does nothing with what it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

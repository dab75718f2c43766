/*
 * Binds a list of views to the home ViewPager, one view per page in list order. The view is both
 * the page content and its key, so adding in instantiateItem, removing in destroyItem and the
 * identity check in isViewFromObject all refer to the same list element. Nothing is saved or
 * restored across pager state changes.
 */
package cn.dalbemex.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * viewapger和viewapger中view集合的绑定
 */

public class HomePagerAdapter extends PagerAdapter {

    private List pages;

    public HomePagerAdapter(List pages) {
        // Held as given; each element must be a View, since it is cast whenever a page is added or
        // removed.
        this.pages = pages;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    /**
     * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
     */
    @Override
    public void finishUpdate(View container) {

    }

    /**
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Page count follows the list size.
        return pages.size();
    }

    /**
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position));
        // Returns the page view itself as the key for this position.
        return pages.get(position);
    }

    /**
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity match between the page view and the key from instantiateItem.
        return arg0 == arg1;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override
    public Parcelable saveState() {
        // Null means no state is kept; restoreState ignores both its arguments.
        return null;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate(View container) {

    }

    /**
     * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

}

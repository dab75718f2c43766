/*
 * Shows a fixed list of prepared views as ViewPager pages. Each page's view is also its key:
 * instantiateItem adds the view at that position and returns it, isViewFromObject matches by
 * identity, and destroyItem removes the view at the same position. No state is saved or restored,
 * and getItemPosition keeps the base behaviour, so pages already shown are not rebuilt after a
 * data change.
 */
package cn.dalbemex.android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 作为ViewPager中页面视图的适配器
 */

public class CommonViewPatgeAd extends PagerAdapter
{
    //数据源
    private ArrayList pages;

    /**
     * Keeps the caller's list as given; every element must be a View, since each method casts it.
     */
    public CommonViewPatgeAd (ArrayList pages)
    {
        this.pages = pages;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
     */
    @Override
    public void destroyItem (View container, int position, Object object)
    {
        ((ViewGroup) container).removeView((View) pages.get(position));
    }

    /**
     * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
     */
    @Override
    public void finishUpdate (View container)
    {

    }

    /**
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount ()
    {
        // The page count follows the list size at the time the pager asks.
        return pages.size();
    }

    /**
     * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition (Object object)
    {
        // The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged leaves
        // pages already shown in place.
        return super.getItemPosition(object);
    }

    /**
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
     */
    @Override
    public Object instantiateItem (View container, int position)
    {
        ((ViewPager) container).addView((View) pages.get(position));
        // Returns the view itself as the page key, which isViewFromObject depends on.
        return pages.get(position);
    }

    /**
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject (View arg0, Object arg1)
    {
        // Identity check, valid only because the key handed out is the page view.
        return arg0 == arg1;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#saveState()
     */
    @Override
    public Parcelable saveState ()
    {
        // Nothing is stored for the pager; restoreState below ignores whatever it receives.
        return null;
    }

    /**
     * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate (View container)
    {

    }

    /**
     * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
     */
    @Override
    public void restoreState (Parcelable state, ClassLoader loader)
    {

    }

}

/*
 * Keeps the pager's selection within pages 1 to 3 and lights the page dot that matches the
 * selected page.
 */
package com.slidingmenu.ui;

import android.support.v4.view.ViewPager;

import cn.yuyan.android.activity.R;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final MainFragment fragment;
    
    MainPageChangeListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        MainFragment.pageIndex = arg0;
        // Keep the selection on pages 1 to 3
        switch (arg0) {
            case 0:
                // Page 0 jumps to 1 and page 4 to 3; setCurrentItem raises onPageSelected again
                // for the new page, and that call sets the dots.
                fragment.pageViewPager.setCurrentItem(1);
                    MainFragment.pageIndex = 1;
                break;
            case 4:
                fragment.pageViewPager.setCurrentItem(3);
                    MainFragment.pageIndex = 3;
                break;
            default:
                break;
        }
        // Dot i stands for page i + 1, so selecting page 2 highlights dot 1 and resets every other
        // dot.
        if(arg0>0&&arg0<4){
            for (int i = 0; i < fragment.pageImages.length; i++) {
                if (i == arg0 - 1) {
                    fragment.pageImages[i].setBackgroundResource(R.drawable.dian2);
                } else {
                    fragment.pageImages[i].setBackgroundResource(R.drawable.dian1);
                }
            }
        }
    }
}

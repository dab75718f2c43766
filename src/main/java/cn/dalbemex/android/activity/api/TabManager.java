/*
 * Keeps the ordered list of tab views shown in MainFragment.webContainer, with the first page at
 * index 0 and web tabs after it, and tracks which CustomWebView is current. showTab sets
 * currentIndex and decides what is visible. The other methods change currentWebView or its
 * isInitState and isBackToHomePage flags, then call syncCurrentTab, which finds that view's index
 * and passes it to showTab. The list and the container's children must stay in the same order,
 * because both are edited at the same position.
 */
package cn.dalbemex.android.activity.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dalbemex.android.activity.RadarActivity;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.MainFragment;
import com.slidingmenu.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理多标签页
 */
public class TabManager {

    private static TabManager instance;
    // 当前网页窗口
    public static CustomWebView currentWebView;
    // 存放第一个空白页在内的多个页面
    public List tabs = new ArrayList();
    public int currentIndex;
    private boolean initialized = false;
    MainFragment fragment;

    private TabManager() {

    }

    public static TabManager getInstance() {
        if (instance == null) {
            instance = new TabManager();
        }
        return instance;
    }

    /**
     *  当向主框架中加载子项时就调用此类。重要。要求加载顺序必须线性顺序添加，不允许跳跃加载。这里不做健壮性检查。
     */
    public void addTab(View view, boolean isSwitch) {
        // Hides every existing entry; the added view's own visibility is not changed here.
        for(Object object: tabs){
            ((View)object).setVisibility(View.INVISIBLE);
        }
        tabs.add(view);
        if(view instanceof CustomWebView && isSwitch){
            currentWebView = (CustomWebView)view;
        }
        
        if(isSwitch){
            showTab(tabs.size()-1);
        }else{
            // Without switching, syncCurrentTab re-shows the tab that was current. Because showTab
            // hides every entry, the new background view ends up invisible.
            syncCurrentTab();
        }
    }

    public void setFragment(MainFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * 在当前WebView中加载新网页
     */
    public void loadUrlInCurrent(String url, Context context) {
        if (currentWebView.isInitState) {
            currentWebView.isInitState = false;
        }
        // A tab that was sent back to the first page gets a fresh CustomWebView in the same slot
        // of both the container and the list. Its old page history is dropped before the new URL
        // loads.
        if (currentWebView.isBackToHomePage) {
            currentWebView = new CustomWebView(fragment);
            currentWebView.isInitState = false;
            // 用新的WebView替换当前位置的视图
            MainFragment.webContainer.removeViewAt(currentIndex);
            MainFragment.webContainer.addView(currentWebView, currentIndex);
            tabs.remove(currentIndex);
            tabs.add(currentIndex, currentWebView);
        }
        syncCurrentTab();
        currentWebView.loadUrl(url);
        currentWebView.webUrl = url;
        MainFragment.refreshToolbarState();
        Logger.infoObject(this, "jumpToCurrentWebView >>> " + url);
    }

    /**
     * 移除Webview并同步显示
     */
    public boolean removeTab(int position) {
        boolean isRemoved;
        // More than two entries means at least two web tabs besides the first page, so one can be
        // removed and another remains.
        if (tabs.size() > 2) {
            tabs.remove(position);
            MainFragment.webContainer.removeViewAt(position);
            // 总显示当前
            if (position == currentIndex) {
                // Example: with tabs [first, A, B, C] and B current at index 2, removing 2 leaves
                // [first, A, C] and C becomes current. When a different tab is removed,
                // currentIndex may be stale, and syncCurrentTab recomputes it by searching for
                // currentWebView.
                currentWebView = (CustomWebView) tabs.get(tabs.size()-1);
            }
            syncCurrentTab();
            MainFragment.refreshToolbarState();
            // The counter shows only web tabs, so the entry at index 0 is subtracted.
            MainFragment.tabCenterButton.setText(String.valueOf(tabs.size() - 1));
            isRemoved = true;
        } else if (currentWebView.isBackToHomePage || currentWebView.isInitState) {
            ((SlidingActivity) fragment.context).closeMenu(-1);
            isRemoved = false;
        } else {
            ((SlidingActivity) fragment.context).closeMenu(-1);
            // 设置显示bookmark页面
            currentWebView.isBackToHomePage = true;
            // With a single web tab left, nothing is removed; the tab is instead flagged back to
            // the first page. The method reports false in this branch and the one before it.
            syncCurrentTab();
            MainFragment.refreshToolbarState();
            isRemoved = false;
        }
        return isRemoved;
    }

    /**
     * 总显示当前的Tab
     */
    public void syncCurrentTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) == currentWebView) {
                showTab(i);
                break;
            }
        }
    }

    /**
     * 切换Tab显示
     */
    public void showTab(int index) {
        currentIndex = index;
        Logger.warn(this, "当前位置:" + currentIndex + " tabContainer = " + tabs);
        for (Object object : tabs) {
            ((View) object).setVisibility(View.INVISIBLE);
        }
        View currentView = (View) tabs.get(index);
        // Index 0 is always made visible. A web tab at a higher index is shown over it only when
        // it has real content; a tab in its initial or back-to-first-page state shows just index
        // 0.
        if (index != 0 && currentView instanceof CustomWebView) {
            currentWebView = (CustomWebView) currentView;
            if (currentWebView.isInitState || currentWebView.isBackToHomePage) {
                ((View) tabs.get(0)).setVisibility(View.VISIBLE);
            } else {
                ((View) tabs.get(0)).setVisibility(View.VISIBLE);
                currentView.setVisibility(View.VISIBLE);
            }
        } else if (index == 0) {
            ((View) tabs.get(0)).setVisibility(View.VISIBLE);
            currentView.setVisibility(View.VISIBLE);
        }
    }

    // 后退
    public boolean goBack() {
        boolean isOriginPage = false;
        // Returns false only when the tab already shows the first page. Every other path returns
        // true, meaning the back press was handled here.
        if (currentWebView.isBackToHomePage || currentWebView.isInitState) { // 如果已经是初始页面
            isOriginPage = false;
            MainFragment.refreshToolbarState();
        } else {
            if (currentWebView.canGoBack()) {
                currentWebView.goBack();
            } else {
                // When history is exhausted and RadarActivity.searching is set, the flag is
                // cleared and RadarActivity is started again with its transition. The tab then
                // returns to the first page.
                if (RadarActivity.searching) {
                    RadarActivity.searching = false;
                    Intent radarIntent = new Intent(fragment.context, RadarActivity.class);
                    fragment.context.startActivity(radarIntent);
                    ((Activity) fragment.context).overridePendingTransition(R.anim.overview_ipon_in,
                            R.anim.overview_ipon_out);
                }
                currentWebView.isBackToHomePage = true; // 设置显示bookmark页面 ,后退时
                syncCurrentTab();
                MainFragment.refreshToolbarState();
            }
            isOriginPage = true;
        }
        return isOriginPage;
    }

    // 前进
    public boolean goForward() {
        boolean isMorePage = true;
        // Example: a tab sent back to the first page but not in its initial state has the flag
        // cleared, so its page shows again, and true is returned. A tab in its initial state has
        // nothing ahead and returns false.
        if (currentWebView.isBackToHomePage || currentWebView.isInitState) {
            if (currentWebView.isInitState) {
                MainFragment.refreshToolbarState();
                isMorePage = false;
            } else {
                currentWebView.isBackToHomePage = false;
                syncCurrentTab();
                MainFragment.refreshToolbarState();
            }
        } else {
            // 一般意义上的前进
            if (currentWebView.canGoForward()) {
                currentWebView.goForward();
            } else {
                isMorePage = false;
            }
        }
        return isMorePage;
    }
}

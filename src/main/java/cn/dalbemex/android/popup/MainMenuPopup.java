/*
 * Builds the browser's full-screen main menu as a two-page pager: common actions on the left page,
 * tools on the right. Action items forward clicks to the caller's listener, a tap on blank space
 * dismisses the menu, and the two tab labels switch pages. updateItemStates reads the current web
 * view and AppSettings to enable items and pick icons and colours. dismiss restores the home-page
 * markers before closing.
 */
package cn.dalbemex.android.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.HorizontalPager;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.MainFragment;

public class MainMenuPopup extends PopupWindow {

    TextView bookmarkItem, fullscreenItem, refreshItem, skinItem, imageModeItem,
            nightItem, noTraceItem, searchItem, shareItem;
    TextView oftenItem, toolItem;
    private AppSettings settings;
    /**
     * Static, so each new popup replaces the layout seen through this field.
     */
    public static ViewGroup menuLayout;
    Context context;

    /**
     * bottomMargin is applied in pixels to the bottom-aligned item tables.
     */
    public MainMenuPopup(Context context, View.OnClickListener onclick, int bottomMargin) {
        super(context);
        this.context = context;

        // The pager lives inside this layout; the two pages are inflated separately and added to
        // it at the end.
        menuLayout = (ViewGroup) View.inflate(context, R.layout.menu_popmainmenu, null);

        HorizontalPager pager = (HorizontalPager) menuLayout.findViewById(R.id.menu_viewpager);
        View viewLeft = View.inflate(context, R.layout.view_popupwindow_main_menu, null);
        View viewRight = View.inflate(context, R.layout.view_popupwindow_main_menu_right, null);

        bookmarkItem = (TextView) viewLeft.findViewById(R.id.menu_add_bookmark);
        bookmarkItem.setOnClickListener(onclick);

        fullscreenItem = (TextView) viewLeft.findViewById(R.id.menu_fullscreen_switch);
        fullscreenItem.setOnClickListener(onclick);

        refreshItem = (TextView) viewLeft.findViewById(R.id.menu_refresh);
        refreshItem.setOnClickListener(onclick);

        skinItem = (TextView) viewLeft.findViewById(R.id.menu_skin);
        skinItem.setOnClickListener(onclick);

        imageModeItem = (TextView) viewLeft.findViewById(R.id.menu_imagemode_switch);
        imageModeItem.setOnClickListener(onclick);

        // The night item is looked up in the right-hand page, unlike the items above.
        nightItem = (TextView) viewRight.findViewById(R.id.menu_night);
        nightItem.setOnClickListener(onclick);

        // These three have no field because nothing here changes their state.
        viewLeft.findViewById(R.id.menu_download).setOnClickListener(onclick);
        viewLeft.findViewById(R.id.menu_exit).setOnClickListener(onclick);
        viewLeft.findViewById(R.id.menu_setting).setOnClickListener(onclick);

        // clicks outside the menu items close the popup
        viewLeft.findViewById(R.id.menu_root).setOnClickListener(new MainMenuRootClickListener(this));
        // The same dismiss-and-hide handling goes on the right page's root and on the outer
        // layout, so a tap anywhere outside an item closes the menu.
        viewRight.findViewById(R.id.menu_root_right).setOnClickListener(new MainMenuRightRootClickListener(this));
        menuLayout.findViewById(R.id.relat_root).setOnClickListener(new MainMenuRelatClickListener(this));
        oftenItem = (TextView) menuLayout.findViewById(R.id.menu_often);
        // Page indexes follow the addView order below: 0 is the left page, 1 the right.
        oftenItem.setOnClickListener(new PagerFirstClickListener(this, pager));
        toolItem = (TextView) menuLayout.findViewById(R.id.menu_tool);
        toolItem.setOnClickListener(new PagerSecondClickListener(this, pager));

        TableLayout table = (TableLayout) viewLeft.findViewById(R.id.table);
        // Both item tables fill their page but sit at the bottom, lifted by bottomMargin pixels;
        // the right table is set up the same way below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        lp.bottomMargin = bottomMargin;
        lp.gravity = Gravity.BOTTOM;
        table.setLayoutParams(lp);

        /**
         *  tool item
         */
        noTraceItem = (TextView) viewRight.findViewById(R.id.menu_notrace_switch);
        noTraceItem.setOnClickListener(onclick);
        viewRight.findViewById(R.id.menu_container_screen_shot).setOnClickListener(onclick);
        searchItem = (TextView) viewRight.findViewById(R.id.menu_container_page_search);
        searchItem.setOnClickListener(onclick);
        shareItem = (TextView) viewRight.findViewById(R.id.menu_share);
        shareItem.setOnClickListener(onclick);

        TableLayout tableRight = (TableLayout) viewRight.findViewById(R.id.table_right);
        FrameLayout.LayoutParams lpTool = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        lpTool.bottomMargin = bottomMargin;
        lpTool.gravity = Gravity.BOTTOM;
        tableRight.setLayoutParams(lpTool);

        pager.addView(viewLeft);
        pager.addView(viewRight);
        // Runs before the popup is shown, so TabManager.currentWebView must already be set.
        updateItemStates();

        this.setContentView(menuLayout);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));
    }

    /**
     * Items that need a loaded page are disabled while the current tab is on the home page or in
     * its initial state.
     */
    public void updateItemStates() {
        CustomWebView mCustomWebView = TabManager.currentWebView;
        boolean isUnHomePage = !mCustomWebView.isBackToHomePage && !mCustomWebView.isInitState;
        Logger.infoObject(this, " isUnHomePage = " + isUnHomePage);
        bookmarkItem.setEnabled(isUnHomePage);
        fullscreenItem.setEnabled(isUnHomePage);
        searchItem.setEnabled(isUnHomePage);
        shareItem.setEnabled(isUnHomePage);
        refreshItem.setEnabled(isUnHomePage);

        // The label follows MainFragment.barsShown as read at the time of this call.
        if (MainFragment.barsShown) {
            fullscreenItem.setText("退出全屏");
        } else {
            fullscreenItem.setText("全屏");
        }

        // AppSettings is fetched again on each call and kept in the field.
        settings = AppSettings.getInstance(context);
        boolean isImageMode = settings.isLoadImages();
        // Image mode uses the second word colour when images are off, while the no-trace and night
        // items use it when their mode is on.
        if (isImageMode) {
            imageModeItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_container_noimagemode_d, 0, 0);
            imageModeItem.setTextColor(context.getResources().getColor(R.color.comm_word_color));
        } else {
            imageModeItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_container_noimagemode_dis, 0, 0);
            imageModeItem.setTextColor(context.getResources().getColor(R.color.comm_word_color2));
        }

        boolean isNoTraceMode = settings.isEnableTraceless();
        if (isNoTraceMode) {
            noTraceItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_container_notrace, 0, 0);
            noTraceItem.setTextColor(context.getResources().getColor(R.color.comm_word_color2));
        } else {
            noTraceItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_container_notrace_pes, 0, 0);
            noTraceItem.setTextColor(context.getResources().getColor(R.color.comm_word_color));
        }

        boolean isNightMode = settings.isNightMode();
        if (isNightMode) {
            nightItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_night2, 0, 0);
            nightItem.setTextColor(context.getResources().getColor(R.color.comm_word_color2));
        } else {
            nightItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_night1, 0, 0);
            nightItem.setTextColor(context.getResources().getColor(R.color.comm_word_color));
        }

    }

    @Override
    public void dismiss() {
        // homeMarking may not exist yet. When it does, it is hidden, and the home dots come back
        // only if the current tab is showing the home page.
        if (MainFragment.homeMarking != null) {
            MainFragment.homeMarking.setVisibility(View.GONE);
            if (TabManager.currentWebView.isBackToHomePage) {
                MainFragment.homeDots.setVisibility(View.VISIBLE);
            }
        }

        // The base dismiss runs last, after the markers are updated.
        super.dismiss();
    }
}

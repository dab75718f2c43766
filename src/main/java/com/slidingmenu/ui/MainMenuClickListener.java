/*
 * Handles clicks from the main menu popup and from the in-page search bar for the main fragment.
 * Each click first closes the menu popup and may collapse the title and tool bars, then the view
 * id picks one action: a page command on TabManager's current web view, a toggle stored in the app
 * settings, a new screen, sharing, a screenshot, a bookmark or exit. Most state is shared through
 * static fields of the main and left fragments and TabManager. The search case builds a popup that
 * is given this listener and a FindTextWatcher, and the search bar's find and close ids are
 * handled here too.
 */
package com.slidingmenu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.dalbemex.android.activity.AddUrlWebActivity;
import cn.dalbemex.android.activity.BrowserSettingActivity;
import cn.dalbemex.android.activity.DowloadActivity;
import cn.dalbemex.android.activity.RadarActivity;
import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.BookmarkAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.popup.CapturePopup;
import cn.dalbemex.android.popup.SearchInPagePopup;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.ShareView;
import cn.yuyan.android.activity.R;

class MainMenuClickListener implements View.OnClickListener {

    final MainFragment fragment;

    MainMenuClickListener(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    public void onClick(View v) {
        // The menu popup closes first on every click, including the search bar buttons handled at
        // the end.
        fragment.menuPopup.dismiss();
        // Except for the fullscreen switch, a click while bars are shown on a non-home page hides
        // the title and tool bars if still visible and always shows the home-screen button.
        if (MainFragment.barsShown && v.getId() != R.id.menu_fullscreen_switch && !TabManager.currentWebView.isBackToHomePage) {
            if (MainFragment.topTitleBar.getVisibility() != View.GONE) {
                MainFragment.topTitleBar.setVisibility(View.GONE);
                MainFragment.bottomToolBar.setVisibility(View.GONE);
            }
            MainFragment.homeScreenButton.setVisibility(View.VISIBLE);
        }
        switch (v.getId()) {
            case R.id.menu_fullscreen_switch:
            {
                // Fullscreen switching is left to the fragment's handler as message 0.
                fragment.handler.sendEmptyMessage(0);
            }
                break;

            case R.id.menu_refresh:
            {
                TabManager.currentWebView.reload();
            }
                break;
            case R.id.menu_container_page_search:
            {
                // In-page search opens only when a real page is loaded, not on the home page or in
                // the initial state.
                if (!TabManager.currentWebView.isBackToHomePage && !TabManager.currentWebView.isInitState) {
                    fragment.toolbarController = new SearchInPagePopup(fragment.getActivity(), this, new FindTextWatcher(this));
                    // The popup's top is placed at the top title bar's screen y, read with
                    // getLocationOnScreen, and it is shown over the web container.
                    View topBarView = fragment.rootView.findViewById(R.id.top_titlebar);
                    int location[] = new int[2];
                    topBarView.getLocationOnScreen(location);
                    fragment.toolbarController.showAtLocation(MainFragment.webContainer, Gravity.TOP, 0, location[1]);
                }
            }
                break;
            case R.id.menu_skin:
            {
                // Reloads the settings object into the fragment field that the share, night,
                // traceless and image cases also read.
                fragment.skinSettings = AppSettings.getInstance(fragment.context);
                // Stays null unless the next skin is 3, because the condition below reads the
                // saved path only in that case.
                String localSkin = null;
                // Moves one step through skins 0 to 3 and wraps: a stored 1 gives 2, a stored 3
                // gives 4 and so 0.
                int skin = fragment.skinSettings.getSkin() + 1;
                if (skin > 3) {
                    skin = 0;
                }
                // Skin 3 is a local image; fall back to the default skin when none is set
                if (skin == 3 && (localSkin = fragment.skinSettings.getLocalSkin()) == null) {
                    skin = 0;
                }
                // Each case sets the home background and top search bar, then saves its number so
                // the next click moves on from it.
                switch (skin) {
                    case 0: {
                        MainFragment.homeLayout.setBackgroundResource(R.drawable.bg_index);
                        MainFragment.topSearchLayout.setBackgroundResource(R.drawable.bg_top_navigator2);
                        fragment.skinSettings.setSkin(0);
                    }
                        break;
                    case 1: {
                        MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg2);
                        MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top2);
                        fragment.skinSettings.setSkin(1);
                    }
                        break;
                    case 2: {
                        MainFragment.homeLayout.setBackgroundResource(R.drawable.skin_bg3);
                        MainFragment.topSearchLayout.setBackgroundResource(R.drawable.skin_top3);
                        fragment.skinSettings.setSkin(2);
                    }
                        break;

                    case 3: {
                        // Skin 3 builds the home background from the saved file path, while the
                        // search bar keeps the default skin's image.
                        MainFragment.homeLayout.setBackgroundDrawable(Drawable.createFromPath(localSkin));
                        MainFragment.topSearchLayout.setBackgroundResource(R.drawable.bg_top_navigator2);
                        fragment.skinSettings.setSkin(3);
                    }
                        break;
                }
            }
                break;
            case R.id.menu_share:
            {
                // The shared text is the current page's title and URL, followed by a fixed
                // promotional line and download link.
                String contentToShare = TabManager.currentWebView.webTitle + " ( " + TabManager.currentWebView.webUrl
                        + " ) \n--- "
                        + "雨燕浏览器(更轻、更快)-->下载：" + 
                    "http://a.10086.cn/pams2/l/s.do?gId=100002324341196100004893377300007266097&c=1528&j=l&lnpsk=%E9%9B%A8%E7%87%95&lnpsid=cd5ce37c7e4549eab48cc3d8e06b1026&lnpspn=1&lnpsr=1&lnpst=0&lnpsgt=all&ver=2&p=72&cuid=61184500";
                ShareView sharePopupWindow = new ShareView(fragment.context, MainFragment.homeMarking);
                sharePopupWindow.initSharePopupWindow(MainFragment.moreButton,contentToShare,fragment.rootView);
                // The home overlay passed to the share popup is made visible only when night mode
                // is off.
                if (!fragment.skinSettings.isNightMode()) {
                    MainFragment.homeMarking.setVisibility(View.VISIBLE);
                }
            }
                break;
            case R.id.menu_night:
            {
                // Flips night mode in the settings and shows or hides the night overlay to match.
                if (!fragment.skinSettings.isNightMode()) {
                    fragment.skinSettings.setNightMode(true);
                    MainFragment.homeYejian.setVisibility(View.VISIBLE);
                } else {
                    fragment.skinSettings.setNightMode(false);
                    MainFragment.homeYejian.setVisibility(View.GONE);
                }
            }
                break;
            case R.id.menu_add_bookmark:
            {
                // A page without a title gets an error toast instead of a bookmark.
                if (TabManager.currentWebView.webTitle != null) {
                    fragment.dbHelper.insertBookmarkWithIcon(TabManager.currentWebView.webTitle, TabManager.currentWebView.webUrl,
                        TabManager.currentWebView.webIcon);
                    Toast.makeText(fragment.getActivity(), R.string.ytjdsq, 3000).show();
                    // The left drawer's bookmark list is reloaded and redrawn only if that drawer
                    // has already built its adapter and list.
                    if (LeftFragment.bookmarkAdapter != null && LeftFragment.bookmarks != null) {
                        BookmarkAdapter.loadBookmarks();
                        LeftFragment.bookmarkAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), R.string.mark_err, 3000).show();
                }

            }
                break;
            case R.id.menu_history_bookmark:
            {
                Intent historyIntent = new Intent(fragment.getActivity(), AddUrlWebActivity.class);
                fragment.startActivity(historyIntent);
            }
                break;
            case R.id.menu_container_screen_shot:
            {
                ToolUtils.getStatusBarHeight(fragment.rootView);
                CapturePopup capturePopup = new CapturePopup(fragment.getActivity(), fragment.rootView);
                capturePopup.showAtLocation(MainFragment.webContainer, Gravity.CENTER, 0, 0);
            }
                break;
            case R.id.menu_notrace_switch:
            {
                // Flips traceless browsing in the settings and confirms the new state with a
                // toast.
                if (!fragment.skinSettings.isEnableTraceless()) {
                    fragment.skinSettings.setEnableTraceless(true);
                    Toast.makeText(fragment.context, "无痕浏览已开启", 2000).show();
                } else {
                    fragment.skinSettings.setEnableTraceless(false);
                    Toast.makeText(fragment.context, "无痕浏览已关闭", 2000).show();
                }
            }
                break;
            case R.id.menu_download:
            {
                // The downloads and settings screens both open with the same custom enter and exit
                // animation, which needs the context cast to Activity.
                Intent dowloadActivityIntent = new Intent(fragment.getActivity(), DowloadActivity.class);
                fragment.startActivity(dowloadActivityIntent);
                ((Activity) fragment.context).overridePendingTransition(R.anim.overview_ipon_in, R.anim.overview_ipon_out);
            }
                break;
            case R.id.menu_imagemode_switch:
                // The stored flag says whether images load, so turning it on ends no-image mode
                // and turning it off starts it.
                if (!fragment.skinSettings.isLoadImages()) {
                    fragment.skinSettings.setLoadImages(true);
                    Toast.makeText(fragment.context, "无图模式已关闭", 2000).show();
                } else {
                    fragment.skinSettings.setLoadImages(false);
                    Toast.makeText(fragment.context, "无图模式已开启", 2000).show();
                }
                break;
            case R.id.menu_setting:
            {
                Intent settingIntent = new Intent(fragment.getActivity(), BrowserSettingActivity.class);
                fragment.startActivity(settingIntent);
                ((Activity) fragment.context).overridePendingTransition(R.anim.overview_ipon_in, R.anim.overview_ipon_out);
            }
                break;
            case R.id.menu_exit:
            {
                // On exit, each in-progress download is written to the download table before the
                // process is killed below.
                if (DownloadManager.getDownloadingList() != null) {
                    DatabaseHelper databaseHelper = new DatabaseHelper(fragment.context);
                    for (int index = 0; index < DownloadManager.getDownloadingList().size(); index++) {
                        long downloadId = databaseHelper.insertDownload((DownloadInfo) DownloadManager.getDownloadingList().get(index));
                        // A -1 from insertDownload is handled by deleting the stored row with the
                        // same URL and inserting once more.
                        if (downloadId != -1) {
                            Logger.errorObject(this, "下载表保存成功！！");
                        } else {
                            // Replace the existing row for this download
                            databaseHelper.deleteDownloadByUrl(((DownloadInfo) DownloadManager.getDownloadingList().get(index)).getUrl());
                            databaseHelper.insertDownload((DownloadInfo) DownloadManager.getDownloadingList().get(index));
                        }
                    }
                }
                // Closes the radar screen if it is open, finishes this activity, then kills the
                // process and exits.
                if (RadarActivity.instance != null) {
                    RadarActivity.instance.finish();
                }
                fragment.getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
                break;
            case R.id.btn_searach_forword:
            {
                // Search bar buttons step forward or backward through the matches that
                // FindTextWatcher highlighted with findAll.
                TabManager.currentWebView.findNext(true);
            }
                break;
            case R.id.btn_search_back:
            {
                TabManager.currentWebView.findNext(false);
            }
                break;
            case R.id.btn_close_window:
            {
                // Closing the search bar dismisses the popup and clears the fragment's reference
                // to it.
                fragment.toolbarController.dismiss();
                fragment.toolbarController = null;
            }
                break;
        }
    }
}

/*
 * Bottom popup of share targets: a fixed first entry that sends the current tab's page to WeChat
 * moments, then the activities the package manager reports for a plain-text ACTION_SEND.
 * initSharePopupWindow builds the grid and popup on its first call, stores the message, and shows
 * the popup at the bottom of the anchor's window. A tap sends the stored message to the chosen
 * entry and dismisses the popup, and any dismissal hides mark.
 */
package cn.dalbemex.android.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.activity.api.WebAppItem;
import cn.dalbemex.android.adapter.ShareAppAdapter;
import cn.dalbemex.android.util.WxShare;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ShareView {
    Context context;
    PopupWindow sharePopupWindow = null;
    ImageView mark;
    /** The message of the latest call, read by the listener at tap time. */
    String shareMessage;

    public ShareView(Context context, ImageView mark) {
        this.context = context;
        this.mark = mark;
    }

    /**
     * 获得可以分享的程序列表
     */
    private List<WebAppItem> getShareAppList(Context context) {
        List<WebAppItem> items = new ArrayList<WebAppItem>();
        PackageManager pm = this.context.getPackageManager();
        // Activities are queried with the context argument, while labels and icons load through
        // this.context's PackageManager.
        List<ResolveInfo> apps = getShareApps(context);
        // Returns null rather than an empty list when the query gives null; otherwise the moments
        // entry comes first, with no package name, which the click listener relies on.
        if (apps != null) {
            //添加微信朋友圈
            WebAppItem dinfo = new WebAppItem();
            dinfo.setPath("发送到朋友圈");
            dinfo.setIcon(this.context.getResources().getDrawable(R.drawable.wx));
            items.add(dinfo);
            for (ResolveInfo ri : apps) {
                WebAppItem info = new WebAppItem();
                // Package in name and activity class in url: the pair the click listener turns
                // into a ComponentName.
                info.setName(ri.activityInfo.packageName);
                info.setUrl(ri.activityInfo.name);
                info.setPath(ri.loadLabel(pm).toString());
                info.setIcon(ri.loadIcon(pm));
                items.add(info);
            }
            return items;
        }
        return null;
    }


    /**
     * 获取可以分享的程序
     */
    public List getShareApps(Context context) {
        // Matches activities that accept ACTION_SEND for text/plain in the default category; the
        // raw List holds ResolveInfo.
        Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mainIntent.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(
                mainIntent, 0);
    }


    public void initSharePopupWindow(View anchor, String message, ViewGroup container) {
        // The popup, adapter and click listener are built once per ShareView. Later calls reuse
        // them; taps send the message of the latest call.
        shareMessage = message;
        if (sharePopupWindow == null) {

            View contentView = LayoutInflater.from(context).inflate(R.layout.share_gridview, null);
            GridView mGrid = (GridView) contentView.findViewById(R.id.share_list);
            // Captured once, so apps installed or removed later do not show until a new ShareView
            // is made.
            final List list = getShareAppList(context);
            final ShareAppAdapter adapter = new ShareAppAdapter(context, list);
            mGrid.setAdapter(adapter);
            mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//						中文名称:path
//						包名:name
//						启动Activity:url
                    WebAppItem item = (WebAppItem) list.get(position);
                    // The fixed first entry has no package name: it sends the current tab to WeChat moments.
                    if (item.getName() == null) {
                        // The page comes from the static TabManager.currentWebView, read at tap
                        // time.
                        WxShare.getWxShare(context).sendWebPage(true, TabManager.currentWebView.webUrl, TabManager.currentWebView.webTitle, shareMessage);
                        sharePopupWindow.dismiss();
                        return;
                    }
                    Intent shareIntend = new Intent(Intent.ACTION_SEND);
                    shareIntend.setType("text/plain");
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    shareIntend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // An explicit component opens the chosen app directly, without a chooser.
                    shareIntend.setComponent(new ComponentName(item.getName(), item.getUrl()));
                    shareIntend.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    context.startActivity(shareIntend);
                    sharePopupWindow.dismiss();
                }
            });
            sharePopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        // These settings run on every call, not only when the popup is first built.
        sharePopupWindow.setFocusable(true);//点击屏幕或者back键窗口消失
        sharePopupWindow.setOutsideTouchable(true);//点击外界Popupwindow消失
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(context.getResources().getColor(R.color.add1));
        // A background drawable is what lets older platform versions dismiss the popup on an
        // outside touch or the back key.
        sharePopupWindow.setBackgroundDrawable(dw);//设置Popupwindow的背景
        sharePopupWindow.update();
        // Anchored to the bottom of the window that contains anchor.
        sharePopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Replaced on each call; hides mark however the popup closes, whether by a tap, the back
        // key or an outside touch.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mark.setVisibility(View.GONE);
            }
        });
    }
}

package cn.dalbemex.android.popup;

import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.CheckBox;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.LeftFragment;

import java.util.List;

/**
 * Erases what was ticked in ClearDataPopup on a separate thread, then reports back through
 * handler.
 */
class ClearDataTask implements Runnable{

    final ClearDataPopup popup;
    Handler handler;

    ClearDataTask(ClearDataPopup popup){
        this.popup = popup;
        // The handler is made here, on the creating thread, so its completion message is handled
        // there and not on the worker thread.
        this.handler = new ClearDataHandler(this);
    }

    public void start2(){
        new Thread(this).start();
    }

    @Override
    public void run() {
        List tabs = TabManager.getInstance().tabs;
        for(int cid : popup.checkBoxIds){
            CheckBox cb = (CheckBox) popup.layout.findViewById(cid);
            if(cb.isChecked()){
                switch (cid) {
                    case R.id.cb_clear_cache:
                        CustomWebView webView = (CustomWebView) tabs.get(1);
                        webView.clearCache(true);
                        break;
                    case R.id.cb_clear_cookie:
                        CookieManager cm = CookieManager.getInstance();
                        cm.removeAllCookie();
                        break;
                    case R.id.cb_clear_formdata:
                        for(int i=1; i<tabs.size(); i++){
                            CustomWebView w = (CustomWebView) tabs.get(i);
                            w.clearFormData();
                        }
                        break;
                    // Search history spans two tables, and both are emptied.
                    case R.id.cb_clear_search_his:
                        DatabaseHelper dh2 = new DatabaseHelper(popup.context);
                        dh2.clearTable("HISTORY_KEYWORD");
                        dh2.clearTable("HISTORY_WEBSITE");
                        break;
                    case R.id.cb_clear_his:
                        DatabaseHelper dh1 = new DatabaseHelper(popup.context);
                        dh1.clearTable("BROWSER_HISTORY");
                        // The reload flag is set only while the history list has an adapter.
                        if (LeftFragment.historyAdapter != null) {
                            HistoryExpandAdapter.forceReload = true;
                        }
                        break;
                }
            }
        }
        // Sent once, after every ticked item has been handled.
        handler.sendEmptyMessage(0);

    }
}

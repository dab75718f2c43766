/*
 * Clears the checked browsing data on a worker thread. Cookies, saved passwords and the history
 * and search tables are cleared on that thread. Cache and form data are posted as messages 1 and 2
 * to a ClearDataHandler. Message 0, sent last, refreshes the history list when flagged and shows
 * the finished toast.
 */
package cn.dalbemex.android.popup;

import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.CheckBox;

import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.LeftFragment;

class ClearDataTask implements Runnable{

    final ClearDataPopup popup;
    Handler handler;

    ClearDataTask(ClearDataPopup popup){
        this.popup = popup;
        // The handler binds to the Looper of the thread that constructs the task, so the task must
        // be created on the UI thread, as ClearDataPopup.onClick does; its messages then run there
        // in the order sent.
        this.handler = new ClearDataHandler(this);
    }

    public void start(){
        new Thread(this).start();
    }

    @Override
    public void run() {
        for(int cid : popup.checkBoxIds){
            CheckBox cb = (CheckBox) popup.layout.findViewById(cid);
            if(cb.isChecked()){
                switch (cid) {
                    // WebView calls must run on the UI thread, so the handler clears the cache and
                    // the form data there.
                    case R.id.cb_clear_cache:
                        handler.sendEmptyMessage(1);
                        break;
                    case R.id.cb_clear_cookie:
                        CookieManager cm = CookieManager.getInstance();
                        cm.removeAllCookie();
                        break;
                    case R.id.cb_clear_formdata:
                        handler.sendEmptyMessage(2);
                        break;
                    case R.id.cb_clear_password:
                        WebViewDatabase wd = WebViewDatabase.getInstance(popup.context);
                        wd.clearUsernamePassword();
                        wd.clearHttpAuthUsernamePassword();
                        break;
                    case R.id.cb_clear_search_his:
                        DatabaseHelper searchHistoryDb = new DatabaseHelper(popup.context);
                        searchHistoryDb.clearTable("HISTORY_KEYWORD");
                        searchHistoryDb.clearTable("HISTORY_WEBSITE");
                        break;
                    case R.id.cb_clear_his:
                        DatabaseHelper historyDb = new DatabaseHelper(popup.context);
                        historyDb.clearTable("BROWSER_HISTORY");
                        // forceReload is raised only when the history list exists, so the handler
                        // reloads the list only then.
                        if (LeftFragment.historyAdapter != null) {
                            HistoryExpandAdapter.forceReload = true;
                        }
                        break;
                }
            }
        }
        // Sent after any message 1 or 2, so the toast comes after the web views are cleared.
        handler.sendEmptyMessage(0);

    }
}

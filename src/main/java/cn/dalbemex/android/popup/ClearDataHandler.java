package cn.dalbemex.android.popup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.view.CustomWebView;

import com.slidingmenu.ui.LeftFragment;

import java.util.List;

/**
 * Shows the finished toast on the thread that created the task. 1 clears the web cache and 2 the
 * form data of every tab, since WebView calls must run on the UI thread.
 */
class ClearDataHandler extends Handler {

    final ClearDataTask task;

    ClearDataHandler(ClearDataTask task){
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        List tabs = TabManager.getInstance().tabs;
        switch (msg.what) {
            case 1:
                CustomWebView webView = (CustomWebView) tabs.get(1);
                webView.clearCache(true);
                return;
            case 2:
                for(int i=1; i<tabs.size(); i++){
                    CustomWebView w = (CustomWebView) tabs.get(i);
                    w.clearFormData();
                }
                return;
        }
        // The history list reloads once from the emptied table, as ClearHistoryListener does.
        if (HistoryExpandAdapter.forceReload) {
            LeftFragment.historyAdapter.notifyDataSetChanged();
            HistoryExpandAdapter.forceReload = false;
        }
        Toast.makeText(task.popup.context, "数据清理完成", Toast.LENGTH_LONG).show();
    }
}

package cn.dalbemex.android.popup;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the finished toast on the thread that created the task.
 */
class ClearDataHandler extends Handler {

    final ClearDataTask task;

    ClearDataHandler(ClearDataTask task){
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(task.popup.context, "数据清理完成", Toast.LENGTH_LONG).show();
    }
}

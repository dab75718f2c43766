/*
 * Turns message 0 into a call to the grid view's startDragIfHit, using the stored touch point
 * shifted by -20 and -50 and the touched item.
 */
package com.bellaria.ui;

import android.os.Handler;
import android.os.Message;

class DragGridHandler extends Handler
{
    final DragGridView gridView;

    DragGridHandler(DragGridView gridView)
    {
        this.gridView = gridView;
    }

    /**
     * 交给 Callback 或 handleMessage(Message) 处理 Message
     * @param msg 要分发的 Message
     */
    @Override
    public void dispatchMessage(Message msg)
    {
        switch ( msg.what )
        {
            case 0:
                gridView.startDragIfHit(gridView.downX - 20, gridView.downY - 50, gridView.touchedItem, gridView.itemText);
                break;
        }
        // Handled messages still go to super, so a callback or handleMessage also sees them.
        super.dispatchMessage(msg);
    }
}

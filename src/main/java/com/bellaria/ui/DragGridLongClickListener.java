/*
 * A long press posts message 0 to the grid's handler, which starts the drag, and consumes the
 * event so no click follows.
 */
package com.bellaria.ui;

import android.view.View;

class DragGridLongClickListener implements View.OnLongClickListener
{
    final DragGridView gridView;

    DragGridLongClickListener(DragGridView gridView)
    {
        this.gridView = gridView;
    }

    @Override
    public boolean onLongClick(View v)
    {
        gridView.handler.sendEmptyMessage(0);
        return true;
    }
}

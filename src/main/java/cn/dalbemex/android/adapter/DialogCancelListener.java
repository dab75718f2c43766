/*
 * Closes the bookmark edit dialog on cancel without touching the database or the list.
 */
package cn.dalbemex.android.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final BookmarkEditListener parent;

    DialogCancelListener(BookmarkEditListener parent) {
        this.parent = parent;
    }

    // 取消对书签的操作
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; text typed into the fields is not saved.
        dialog.dismiss();
    }

}

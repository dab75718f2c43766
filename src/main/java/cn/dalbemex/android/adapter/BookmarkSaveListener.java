/*
 * Confirms the edit dialog: when both fields hold text it updates the bookmark row found by its
 * old URL, closes the dialog and reloads the shared list for LeftFragment's adapter. Otherwise it
 * only shows a toast and leaves the dialog open from this code.
 */
package cn.dalbemex.android.adapter;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.database.DatabaseHelper;

import com.slidingmenu.ui.LeftFragment;

import java.io.File;

class BookmarkSaveListener implements DialogInterface.OnClickListener {
    final BookmarkEditListener parent;
    private final EditText urlInput;
    private final EditText nameInput;
    private final Bookmark bookmark;
    private final File imageFile;

    BookmarkSaveListener(BookmarkEditListener parent, EditText url, EditText name, Bookmark bookmark, File imageFile) {
        this.parent = parent;
        this.urlInput = url;
        this.nameInput = name;
        this.bookmark = bookmark;
        this.imageFile = imageFile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.database = new DatabaseHelper(BookmarkAdapter.context);
        // Both name and URL must be non-empty; e.g. a cleared name field gives the toast and no
        // database write.
        if (urlInput.getText().toString() != null && !urlInput.getText().toString().equals("")
                        && nameInput.getText().toString() != null && !nameInput.getText().toString().equals("")) {
            // Keyed on the pre-edit URL, written with the new name and URL and the icon file
            // chosen for the row.
            parent.adapter.database.updateBookmark(nameInput.getText().toString(), urlInput.getText().toString(),
                            bookmark.url, imageFile);
            dialog.dismiss();
            // Reloading after the write means the rebuilt list carries the new values.
            BookmarkAdapter.loadBookmarks();
            LeftFragment.bookmarkAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(BookmarkAdapter.context, "请正确输入", 2).show();
        }
    }

}

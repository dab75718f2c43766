/*
 * Opens an edit dialog for one bookmark, prefilled with its current name and URL. The EditText
 * views themselves go to the save listener, which reads them only when the user confirms, together
 * with the original URL and the cached icon file. The dialog window is made partly see-through
 * with the screen behind it dimmed.
 */
package cn.dalbemex.android.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.dalbemex.android.activity.api.Bookmark;
import cn.dalbemex.android.view.CustomDialog;
import cn.yuyan.android.activity.R;

import java.io.File;

class BookmarkEditListener implements View.OnClickListener {
    final BookmarkAdapter adapter;
    private final Bookmark bookmark;
    private final File imageFile;

    BookmarkEditListener(BookmarkAdapter adapter, Bookmark bookmark, File imageFile) {
        this.adapter = adapter;
        this.bookmark = bookmark;
        this.imageFile = imageFile;
    }

    @Override
    public void onClick(View v) {
        // 拖入自定义的对话框并设置指针
        View customView = View.inflate(BookmarkAdapter.context, R.layout.bookmark_alter, null);
        EditText name = (EditText) customView.findViewById(R.id.et_pop_bookmark_name);
        EditText url = (EditText) customView.findViewById(R.id.et_pop_website);
        name.setText(bookmark.name);
        url.setText(bookmark.url);
        // 设置自定义样式的对话框
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(BookmarkAdapter.context);
        customBuilder.setTitle("编辑");
        customBuilder.setContentView(customView);
        // The save listener keeps the original bookmark.url as the lookup key, so the user may
        // change the URL itself.
        customBuilder.setPositiveButton("确定", new BookmarkSaveListener(this, url, name, bookmark, imageFile));
        customBuilder.setNegativeButton("取消", new DialogCancelListener(this));
        // 设置对话框窗口的透明度和背景变暗
        Dialog dialog = customBuilder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Alpha 0.8 leaves the dialog slightly transparent; dimAmount 0.7 darkens what lies
        // behind, which applies once FLAG_DIM_BEHIND is added below.
        wl.alpha = 0.8f;
        wl.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.popupwindow3);// 添加动画
        // Pushes the changed attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        // 显示自定义的的对话框
        dialog.show();
    }

}

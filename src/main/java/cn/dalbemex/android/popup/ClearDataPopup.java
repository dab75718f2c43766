/*
 * Bottom popup with one checkbox for each kind of browsing data. OK hands the popup to a
 * ClearDataTask, which reads the boxes and clears what is checked; every click closes the popup.
 */
package cn.dalbemex.android.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

public class ClearDataPopup extends PopupWindow implements View.OnClickListener {

    Context context;
    ViewGroup layout;
    /**
     * ClearDataTask walks these ids in order and finds each box in layout, so every id must exist
     * in the inflated layout.
     */
    int[] checkBoxIds = new int[]{
            R.id.cb_clear_cache,
            R.id.cb_clear_cookie,
            R.id.cb_clear_formdata,
            R.id.cb_clear_his,
            R.id.cb_clear_password,
            R.id.cb_clear_search_his};

    public ClearDataPopup(Context context) {
        super(context);
        this.context = context;
        layout = (ViewGroup) View.inflate(context, R.layout.popupwindow_set_clear_data, null);
        setContentView(layout);

        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        Drawable background = context.getResources().getDrawable(R.drawable.color_transparent);
        setBackgroundDrawable(background);

        layout.findViewById(R.id.btn_ok).setOnClickListener(this);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                new ClearDataTask(this).start();
                break;
        }
        // Cancel falls through to here. The task keeps a reference to this popup and still reads
        // the boxes through layout after dismissal.
        dismiss();
    }

}

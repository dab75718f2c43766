/*
 * Shows the find-in-page bar as a full-width popup whose controls report to the caller. The close,
 * back and forward buttons all go to one click listener, and each edit of the search field goes to
 * the text watcher.
 */
package cn.dalbemex.android.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;

public class SearchInPagePopup extends PopupWindow {

	Context context;

	public SearchInPagePopup(Context context, View.OnClickListener onClick, TextWatcher textListener) {
		super(context);
		this.context = context;

		ViewGroup layout = (ViewGroup) View.inflate(context, R.layout.popupwindow_search_in_page, null);
		this.setContentView(layout);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		Drawable background = context.getResources().getDrawable(R.drawable.color_transparent);
		setBackgroundDrawable(background);
		
		// The popup does not close itself; the caller's listener must dismiss it when the close
		// button is clicked.
		layout.findViewById(R.id.btn_close_window).setOnClickListener(onClick);
		layout.findViewById(R.id.btn_search_back).setOnClickListener(onClick);
		layout.findViewById(R.id.btn_searach_forword).setOnClickListener(onClick);
		((EditText) layout.findViewById(R.id.et_search_text)).addTextChangedListener(textListener);
	}
	
	
}

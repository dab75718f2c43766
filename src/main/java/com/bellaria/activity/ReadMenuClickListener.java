/*
 * Handles the buttons of the reading screen's text-selection menu, acting on
 * activity.selectedText. Copy puts the text on the clipboard, toasts and dismisses the popup,
 * while share dismisses it and opens a chooser for a plain-text send intent. Search dismisses the
 * popup, and exit calls hideSelectionPopup.
 */
package com.bellaria.activity;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;

import cn.yuyan.android.activity.R;

import com.bellaria.util.Utils;

class ReadMenuClickListener implements View.OnClickListener {
	final ReadBookActivity activity;
	ReadMenuClickListener(ReadBookActivity activity) {
		this.activity = activity;
	}
public void onClick(View view) {
	switch (view.getId()) {
	case R.id.btn_copy:
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) activity.context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the android.text ClipboardManager, which holds plain text only.
		cmb.setText(activity.selectedText);
		Utils.makeToast(activity.context, "已添加到剪贴板")
				.show();
		activity.menuPopup.dismiss();
		 break;
	case R.id.btn_share:
		activity.menuPopup.dismiss();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.selectedText);
		// The send intent carries FLAG_ACTIVITY_NEW_TASK and is wrapped in a chooser titled with
		// the activity's title.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(sendIntent,
				activity.getTitle()));
		break;
	case R.id.btn_search:
		activity.menuPopup.dismiss();
		Intent searchIntent = new Intent();
		searchIntent.setAction(Intent.ACTION_VIEW);
		break;
	case R.id.btn_exit:
		activity.hideSelectionPopup();
		break;
		}
	}
}

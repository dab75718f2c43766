/*
 * Carries out the chosen long-press menu row: the row's label picks the action, and the link
 * stored by WebLongClickListener is its target, opened in a tab, copied, downloaded, saved or
 * handed to another app.
 */
package cn.dalbemex.android.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 长按菜单各项的动作
 */
class MenuItemListener implements AdapterView.OnItemClickListener {
	final CustomWebView webView;

	MenuItemListener(CustomWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows are TextViews, so their text is compared with the ITEM_ labels.
		String item = ((TextView) view).getText().toString();
		String link = webView.longClickLink;
		webView.vPopMenu.dismiss();
		if (item.equals(CustomWebView.ITEM_OPEN_NEW_WINDOW) || item.equals(CustomWebView.ITEM_OPEN_IMAGE)) {
			webView.mFragment.openNewTab(true, link);
		} else if (item.equals(CustomWebView.ITEM_OPEN_BACKGROUND)) {
			webView.mFragment.openNewTab(false, link);
			Toast.makeText(webView.context, "已在后台打开", Toast.LENGTH_SHORT).show();
		} else if (item.equals(CustomWebView.ITEM_COPY_LINK)) {
			ClipboardManager cm = (ClipboardManager) webView.context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("link", link));
			Toast.makeText(webView.context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
		} else if (item.equals(CustomWebView.ITEM_SELECT_TEXT)) {
			webView.selectText();
		} else if (item.equals(CustomWebView.ITEM_DOWNLOAD_LINK)) {
			// A null content disposition and mime type with a length of 0 make the download dialog
			// show an unknown size.
			new WebDownloadListener(webView).onDownloadStart(link, webView.getSettings().getUserAgentString(), null, null, 0);
		} else if (item.equals(CustomWebView.ITEM_SAVE_IMAGE)) {
			new ImageSaveThread(webView, link).start();
		} else if (item.startsWith(CustomWebView.ITEM_SEND_MAIL)) {
			startOutside(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + link)));
		} else if (item.startsWith(CustomWebView.ITEM_DIAL)) {
			startOutside(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link)));
		} else if (item.startsWith(CustomWebView.ITEM_OPEN_MAP)) {
			// The place text is URL-encoded into a geo query centred at 0,0, so spaces and commas
			// survive.
			startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(link))));
		}
	}

	private void startOutside(Intent intent) {
		// NEW_TASK lets the start work from a context that is not an Activity; an intent no app
		// resolves shows a toast instead of starting.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(webView.context.getPackageManager()) != null) {
			webView.context.startActivity(intent);
		} else {
			Toast.makeText(webView.context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Passes message 0 carrying a List to the owning page's showLinks; it ignores other what codes,
 * and message 0 whose obj is not a List.
 */
package cn.dalbemex.android.activity;

import android.os.Handler;
import android.os.Message;

import cn.dalbemex.android.activity.api.ThirdLink;

import java.util.List;

// 首页第三页: 收到新的推荐网址后刷新
class BookmarkPageHandler extends Handler {
	private final BookmarkPage owner;

	BookmarkPageHandler(BookmarkPage page) {
		owner = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof List) {
			owner.showLinks((List<ThirdLink>) msg.obj);
		}
		super.handleMessage(msg);
	}
}

/*
 * Reuses the shared radio popup with the UA layout; passing R.id.rg_ua makes the base constructor
 * choose the three UA radio ids.
 */
package cn.dalbemex.android.popup;

import android.content.Context;

import cn.yuyan.android.activity.R;

/**
 * 设置界面: 选择浏览器标识 (0 Android 1 iPhone 2 桌面版), 打开时选中当前值
 */
public class UserAgentPopup extends FontSizePopup {
	public UserAgentPopup(Context context, int current) {
		super(context, current, R.layout.popupwindow_ua, R.id.rg_ua);
	}
}

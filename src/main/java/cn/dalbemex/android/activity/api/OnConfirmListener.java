package cn.dalbemex.android.activity.api;

import android.view.View;

/**
 * 确认按钮的监听
 */
public interface OnConfirmListener extends View.OnClickListener {
}

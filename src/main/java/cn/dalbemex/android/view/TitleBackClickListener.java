/*
 * Finishes the Activity hosting the title bar and plays the exit animation; the bar's context must
 * be an Activity or the cast fails.
 */
package cn.dalbemex.android.view;

import android.app.Activity;
import android.view.View;

import cn.yuyan.android.activity.R;

/**
 * 标题栏返回: 关闭所在的界面
 */
class TitleBackClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBackClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		Activity activity = (Activity) titleBar.getContext();
		activity.finish();
		activity.overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
	}
}

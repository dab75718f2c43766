package cn.dalbemex.android.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.yuyan.android.activity.R;

/**
 * 设置界面: 选择浏览器标识 (0 Android 1 iPhone 2 桌面版), 打开时选中当前值
 */
public class UserAgentPopup extends PopupWindow {
	private final RadioGroup group;

	public UserAgentPopup(Context context, int current) {
		super(context);
		View layout = View.inflate(context, R.layout.popupwindow_ua, null);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));
		group = (RadioGroup) layout.findViewById(R.id.rg_ua);
		int[] ids = { R.id.rb_ua_mobile, R.id.rb_ua_iphone, R.id.rb_ua_desk };
		if (current >= 0 && current < ids.length) {
			group.check(ids[current]);
		}
	}

	public void setCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}
}

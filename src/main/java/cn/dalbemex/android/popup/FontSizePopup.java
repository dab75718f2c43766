package cn.dalbemex.android.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.yuyan.android.activity.R;

/**
 * 设置界面: 选择字体大小 (0小 1中 2大), 打开时选中当前值
 */
public class FontSizePopup extends PopupWindow {
	private final RadioGroup group;

	public FontSizePopup(Context context, int current) {
		super(context);
		View layout = View.inflate(context, R.layout.popupwindow_font_size, null);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));
		group = (RadioGroup) layout.findViewById(R.id.rg_font_size);
		int[] ids = { R.id.rb_font_size_small, R.id.rb_font_size_normal, R.id.rb_font_size_big };
		if (current >= 0 && current < ids.length) {
			group.check(ids[current]);
		}
	}

	public void setCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}
}

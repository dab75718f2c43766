/*
 * Wraps an inflated radio-group layout in a full-width, focusable popup and pre-checks the option
 * at position current. The public constructor fixes the font-size layout. Subclasses pass their
 * own layout and group ids to the package constructor, which chooses the three radio ids by group.
 * Callers react to a choice through setCheckedListener.
 */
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
	/**
	 * Package-visible so that subclasses can look up extra views in the same layout.
	 */
	final View layout;

	public FontSizePopup(Context context, int current) {
		this(context, current, R.layout.popupwindow_font_size, R.id.rg_font_size);
	}

	/** The settings screen's radio popups share this: the layout, its group, the current choice. */
	FontSizePopup(Context context, int current, int layoutId, int groupId) {
		super(context);
		layout = View.inflate(context, layoutId, null);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.color_transparent));
		group = (RadioGroup) layout.findViewById(groupId);
		// Only rg_ua selects the UA buttons; every other group, the skin group included, maps
		// positions 0 to 2 onto the three font-size ids.
		int[] ids = groupId == R.id.rg_ua ? new int[] { R.id.rb_ua_mobile, R.id.rb_ua_iphone, R.id.rb_ua_desk }
				: new int[] { R.id.rb_font_size_small, R.id.rb_font_size_normal, R.id.rb_font_size_big };
		// A value outside 0 to 2 leaves no button checked.
		if (current >= 0 && current < ids.length) {
			group.check(ids[current]);
		}
	}

	/**
	 * The listener receives the checked view id rather than the position, so callers map ids back
	 * to values themselves.
	 */
	public void setCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(listener);
	}
}

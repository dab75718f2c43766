/*
 * A horizontally scrolling strip of overlapping labels, each a LinearLayout holding a title and a
 * delete icon and tagged with its key. addNewLable creates and selects a label, list keeps the
 * keys in slot order, and cIndex holds the current slot. onClick either selects and centers a
 * label or removes one and shifts later labels left, then sends the key to the handler from
 * setHandler with what 0 or 1. onLayout records the visible width used for centering and scrolls
 * to the end after an add.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;

public class MultyLableView extends HorizontalScrollView implements View.OnClickListener {
	/**
	 * Visible width from the last onLayout, used to center a selected label.
	 */
	private int sumWidth;
	private String tag = "MultyLabelView";
	private RelativeLayout rlcontent;
	private Handler handler;
	/**
	 * Keys of the labels in left-to-right slot order, so an index here is a slot.
	 */
	private ArrayList list = new ArrayList(8);
	private static final int TEXT_SIZE = 10; // 字号
	private Context context;
	private boolean isAddNewLable;
	/**
	 * Each label steps right by itemWidth - leftMargin, so neighbours overlap by leftMargin.
	 */
	private int itemWidth, itemHeight, deleWidth, padding, leftMargin, // 标签宽 高
																// 删除大小 左右边距
																// 删除

	deletePadding;
	private TextView tvTilte;
	private ImageView ivDelete;
	private int cIndex;

	public MultyLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		rlcontent = new RelativeLayout(context);
		itemWidth = ToolUtils.dip2px(160.0f, context);
		itemHeight = ToolUtils.dip2px(40.0f, context);
		// Example at density 1: itemWidth 160, itemHeight 40, deleWidth 32, padding 25, leftMargin
		// 16, so labels step by 144.
		deleWidth = (int) (itemHeight * 0.8);
		padding = (int) (itemWidth * 0.16);
		leftMargin = (int) (itemWidth * 0.1);
		deletePadding = ToolUtils.dip2px(3.0f, context);

		this.addView(rlcontent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Selects the label whose tag equals key and deselects the rest; each child must be a label
	 * whose second child is the delete icon, which shows only on the selected label.
	 */
	private void setLabelsState(String key) {
		for (int i = 0; i < rlcontent.getChildCount(); i++) {
			LinearLayout l = (LinearLayout) rlcontent.getChildAt(i);
			ImageView iv = (ImageView) l.getChildAt(1);
			Log.i(tag, "i" + i + " tag = " + l.getTag());
			if (l.getTag().equals(key)) {
				Log.i(tag, " selected--tag = " + l.getTag());

				l.setBackgroundResource(R.drawable.label_selected);
				iv.setVisibility(View.VISIBLE);

			} else {

				l.setBackgroundResource(R.drawable.label_unselected);
				iv.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * @param key
	 *            添加一个新标签，并设置一些必要的参数
	 */
	public void addNewLable(String key) {

		isAddNewLable = true;

		LinearLayout l = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, // 宽度
				ViewGroup.LayoutParams.MATCH_PARENT, // 高度
				1);// 占比
		lp1.gravity = Gravity.CENTER_VERTICAL;
		tvTilte = new TextView(context);
		tvTilte.setTextColor(Color.WHITE);
		tvTilte.setTextSize(ToolUtils.scaleByDensity(TEXT_SIZE, context));
		tvTilte.setFocusableInTouchMode(true);
		tvTilte.setSingleLine(true);
		tvTilte.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvTilte.setGravity(Gravity.CENTER_VERTICAL);

		l.addView(tvTilte, lp1);

		ivDelete = new ImageView(context);
		ivDelete.setImageResource(R.drawable.toolbar_stop_normal);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(deleWidth, deleWidth);
		ivDelete.setPadding(deletePadding, deletePadding, 0, deletePadding);
		// The negative right margin matches the icon's left padding and moves it right by that
		// amount.
		lp2.rightMargin = -deletePadding;
		l.addView(ivDelete, lp2);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		int slot = list.size();
		// The new label goes at this slot, which is its index in list because the key is added after
		// this.
		rlp.leftMargin = (itemWidth - leftMargin) * slot;
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setPadding(padding, 0, padding, 0);
		l.setOnClickListener(this);

		rlcontent.addView(l, rlp);

		ivDelete.setOnClickListener(this);

		tvTilte.setTag(key);
		ivDelete.setTag(key);
		l.setTag(key);
		// The view id is the key modulo 1000000, which onClick uses to find labels; keys must
		// parse as long, and two keys equal modulo 1000000 share an id.
		l.setId((int) (Long.parseLong(key) % 1000000));

		// The new view is already in rlcontent, so it is selected here before its key joins list.
		setLabelsState(key);
		list.add(key);
		cIndex = slot;

	}

	@Override
	public void onClick(View v) {
		Log.i(tag, "----" + v);

		// With no handler set, clicks are ignored.
		if (handler != null) {
			// Title, icon and label share the key as tag, so indexOf finds the slot from any of
			// them.
			cIndex = list.indexOf(v.getTag());
			String tag = v.getTag().toString();
			Log.i(this.tag, "当前显示标签位置 = " + cIndex);
			Message msg = Message.obtain();
			// A click on the label body selects it; a click on the delete icon removes that label.
			if (!(v instanceof ImageView)) {
				isAddNewLable = false;
				msg.what = 0;
				rlcontent.bringChildToFront(v);
				((ViewGroup) v).getChildAt(0).setSelected(true);
				setLabelsState(tag);
				// Centers the label in the strip: itemWidth 160, cIndex 3, sumWidth 480 and
				// leftMargin 16 give 80 + 480 - 240 - 16 = 304.
				int len = itemWidth / 2 + cIndex * itemWidth - sumWidth / 2 - leftMargin;
				Log.i(this.tag, " len = " + len + " itemWidth = " + itemWidth);
				smoothScrollTo(len, 0);

			} else {
				msg.what = 1;

				// The icon's parent is the label to remove.
				rlcontent.removeView((View) v.getParent());
				if (list.size() > 1) {
					// Every label after the removed one moves one slot left; with a step of 144,
					// slot 3 gets leftMargin 2 * 144 = 288.
					cIndex++;
					while (cIndex < list.size()) {
						RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
						LinearLayout l = (LinearLayout) rlcontent.findViewById((int)(Long.parseLong((String) list.get(cIndex))%1000000));
						lp1.leftMargin = (cIndex - 1) * (itemWidth - leftMargin);
						l.setLayoutParams(lp1);
						cIndex++;
					}
					invalidate();
					list.remove(tag);
					// After removal the last label becomes the selected one and the strip scrolls
					// to its end.
					LinearLayout localLinearLayout = (LinearLayout) rlcontent.findViewById((int) (Long.parseLong((String) list.get(list.size() - 1)) % 1000000));
					localLinearLayout.setBackgroundResource(R.drawable.label_selected);
					localLinearLayout.getChildAt(1).setVisibility(View.VISIBLE);
					smoothScrollTo(rlcontent.getWidth(), 0);
					Log.i(this.tag, " list = " + list);
				} else {
					// Removing the only label leaves nothing to shift or select.
					list.remove(tag);
				}

			}
			// obj is the key; what 0 means selected and 1 means removed.
			msg.obj = tag;
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		sumWidth = r - l;
		Log.i(tag, "sumWidth = " + sumWidth);
		// After an add the strip jumps to its end so the new label is in view; a body click clears
		// this.
		if (isAddNewLable) {
			scrollTo(rlcontent.getWidth(), 0);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Sets the title of the most recently created label, not of the selected one.
	 */
	public void setTitle(String title) {
		tvTilte.setText(title);
	}

}

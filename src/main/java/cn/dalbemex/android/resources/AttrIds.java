/*
 * Arrays of attribute resource ids in a fixed order. Values read with them are indexed by
 * position, so the order must be kept.
 */
package cn.dalbemex.android.resources;

import cn.yuyan.android.activity.R;

public final class AttrIds {
	public static final int[] keyValueAttrIds = new int[]{
			R.attr.key, R.attr.value};
	public static final int[] scrollWheelAttrIds = new int[]{
			R.attr.textSize, R.attr.start, R.attr.end, R.attr.lineSpacing, R.attr.position, R.attr.background, R.attr.mark, R.attr.itemHeight};
}

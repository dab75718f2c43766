package cn.dalbemex.android.resources;

public final class AttrIds {
	public static final int[] pairAttrIds = new int[]{
			2130771976, 2130771977};
	public static final int[] octetAttrIds = new int[]{
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975};
}

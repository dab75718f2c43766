/*
 * Maps a slider value to a level from 2 to 10; only the first and last quarters of the range vary
 * it, and anything between them gives 2.
 */
package cn.dalbemex.android.view;

public class Record {
	public Record() {
	}

	/**
	 * 根据滑动条的值获取对应的等级
	 *
	 * @param progress 当前的滑动值
	 * @param max       滑动条的总值
	 * @return 返回范围为2~10 的等级
	 */
	public int getDegrees(float progress, float max) {
		int degrees = 2;
		// 获取滑动条值的四等份
		float sectionSize = max / 4;
		float dsectionSize = 3 * max / 4;
		// First quarter by tenths: the level falls one per tenth from 10 to 2; e.g. max 100 gives
		// sectionSize 25, and progress 3 fails 3 < 2.5 but passes 3 < 5, so 9.
		if (progress < sectionSize / 10) {
			degrees = 10;
		} else if (progress < sectionSize / 5) {
			degrees = 9;
		} else if (progress < sectionSize * 3 / 10) {
			degrees = 8;
		} else if (progress < sectionSize * 2 / 5) {
			degrees = 7;
		} else if (progress < sectionSize * 5 / 10) {
			degrees = 6;
		} else if (progress < sectionSize * 3 / 5) {
			degrees = 5;
		} else if (progress < sectionSize * 7 / 10) {
			degrees = 4;
		} else if (progress < sectionSize * 4 / 5) {
			degrees = 3;
		} else if (progress < sectionSize * 9 / 10) {
			degrees = 2;
		} else if (progress < sectionSize) {
			degrees = 2;
		} else if (progress - dsectionSize > sectionSize * 9 / 10) {
			degrees = 10;
		} else if (progress - dsectionSize > sectionSize * 4 / 5) {
			degrees = 9;
		} else if (progress - dsectionSize > sectionSize * 7 / 10) {
			degrees = 8;
		} else if (progress - dsectionSize > sectionSize * 3 / 5) {
			degrees = 7;
		} else if (progress - dsectionSize > sectionSize * 5 / 10) {
			degrees = 6;
		} else if (progress - dsectionSize > sectionSize * 2 / 5) {
			degrees = 5;
		} else if (progress - dsectionSize > sectionSize * 3 / 10) {
			degrees = 4;
		} else if (progress - dsectionSize > sectionSize / 5) {
			degrees = 3;
		} else if (progress - dsectionSize > sectionSize / 10) {
			degrees = 2;
		} else {
			degrees = 2;
		}
		return degrees;

	}
}

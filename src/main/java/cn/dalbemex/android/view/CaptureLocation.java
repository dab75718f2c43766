/*
 * Six constants with no fields or methods; only identity tells the touch cases apart.
 */
package cn.dalbemex.android.view;

/**
 * 截屏框上按下的位置: 四个角、框内(移动)或框外
 */
enum CaptureLocation {
	no, L_T, R_T, L_B, R_B, move
}

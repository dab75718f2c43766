/*
 * Names the five popups that PopupManager can toggle or show.
 */
package com.bellaria.util;

/**
 * 弹窗类型
 * */
public enum PopupType {
	scroll_vel, handle, theme, jump ,bookmark
}

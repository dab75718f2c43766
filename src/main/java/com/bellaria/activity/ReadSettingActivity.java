/*
 * Shows the reading settings as groups of buttons and writes each choice to the shared
 * ReadSettings object. initViews reads the stored values and gives the active button of each group
 * the solid background, leaving the others transparent. doClick maps a clicked view's id to a new
 * value, stores it and re-highlights the group. A font change sets result 1001, so the screen that
 * opened this one can tell the font switched.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.yuyan.android.activity.R;

import com.bellaria.util.ReadSettings;

public class ReadSettingActivity extends Activity {
	private final String tag = "ReadSettingActivity";
	/**
	 * Fetched in onCreate before initViews, which reads it right away.
	 */
	private ReadSettings settings;
	private Button landscapeButton;
	private Button portraitButton;
	private Button simpleFontButton;
	private Button complexFontButton;
	private LinearLayout protectGroup;
	private Button volumeOnButton;
	private Button volumeOffButton;
	private Button scrollVexOnButton;
	private Button scrollVexOffButton;
	private Button protect1MinButton;
	private Button protect3MinButton;
	private Button protect5MinButton;
	private Button protect10MinButton;
	private Button protectNoneButton;


	private void initViews() {
		landscapeButton = (Button) findViewById(R.id.reader_setting_screen_landscape);
		portraitButton = (Button) findViewById(R.id.reader_setting_screen_portrait);
		complexFontButton = (Button) findViewById(R.id.reader_setting_font_complex);
		simpleFontButton = (Button) findViewById(R.id.reader_setting_font_simple);
		protect1MinButton = (Button) findViewById(R.id.reader_setting_dialog_middle_screen_protect_1_min);
		protect3MinButton = (Button) findViewById(R.id.reader_setting_dialog_middle_screen_protect_3_min);
		protect5MinButton = (Button) findViewById(R.id.reader_setting_dialog_middle_screen_protect_5_min);
		protect10MinButton = (Button) findViewById(R.id.reader_setting_dialog_middle_screen_protect_10_min);
		protectNoneButton = (Button) findViewById(R.id.reader_setting_dialog_middle_screen_protect_none);
		volumeOffButton = (Button) findViewById(R.id.reader_setting_volume_control_turn_false);
		volumeOnButton = (Button) findViewById(R.id.reader_setting_volume_control_turn_true);
		scrollVexOffButton = (Button) findViewById(R.id.reader_setting_volume_control_scrollvex_false);
		scrollVexOnButton = (Button) findViewById(R.id.reader_setting_volume_control_scrollvex_true);
		// Orientation 1 is portrait; any other value, such as the 2 stored for landscape,
		// highlights landscape.
		if (settings.getOrientation() == 1){
			highlightOption(portraitButton, landscapeButton);
		} else {
			highlightOption(landscapeButton, portraitButton);
		}
		// Font style 0 is simple and any other value is complex, matching the 0 and 1 that doClick
		// stores.
		if (settings.getFontStyle() == 0) {
			highlightOption(simpleFontButton, complexFontButton);
		} else {
			highlightOption(complexFontButton, simpleFontButton);
		}
		// For both volume settings, 0 highlights the "on" button, matching doClick, which stores 0
		// for the true buttons and 1 for the false ones.
		if (settings.getVolumeScrollVel() == 0) {
			highlightOption(scrollVexOnButton, scrollVexOffButton);
		} else {
			highlightOption(scrollVexOffButton, scrollVexOnButton);
		}
		if (settings.getVolumeTurnPage() == 0) {
			highlightOption(volumeOnButton, volumeOffButton);
		} else {
			highlightOption(volumeOffButton, volumeOnButton);
		}
		// The screen-lock buttons are found through their parent group, whose child order is used
		// by highlightProtectOption.
		protectGroup = (LinearLayout) findViewById(R.id.reader_setting_dialog_middle_screen_protect);
		highlightProtectOption(protectGroup);
	}

	/**
	 * 设置按钮样式高亮
	 * @param on
	 * @param offs
	 */
	private void highlightOption(View on, View ...offs) {
		// The first view gets the solid background and every view in offs the transparent one, so
		// exactly one button of the group looks selected.
		on.setBackgroundResource(R.drawable.r_reader_dialog_setting_btn);
		for (View b : offs) {
			b.setBackgroundResource(R.drawable.r_reader_dialog_setting_btn_transparent);
		}
	}
	
	/**
	 * 设置ViewGroup中按钮样式高亮
	 * @param group
	 */
	private void highlightProtectOption(ViewGroup group) {
		// Child i of the group stands for SCREEN_LOCK_TIMEOUTS[i], so the layout's child order
		// must match the array. If the stored value equals no entry, every button is left
		// transparent.
		for (int i = 0; i < ReadSettings.SCREEN_LOCK_TIMEOUTS.length; i++) {
			if (settings.getScreenLightOn() == ReadSettings.SCREEN_LOCK_TIMEOUTS[i]) {
				group.getChildAt(i).setBackgroundResource(R.drawable.r_reader_dialog_setting_btn);
			} else {
				group.getChildAt(i).setBackgroundResource(R.drawable.r_reader_dialog_setting_btn_transparent);
			}
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.reader_setting_screen_landscape:
			// Orientation takes effect only when something reads ReadSettings; this screen just
			// stores the value and re-highlights.
			settings.setOrientation(2);
			highlightOption(landscapeButton, portraitButton);
			break;
		case R.id.reader_setting_screen_portrait:
			highlightOption(portraitButton, landscapeButton);
			settings.setOrientation(1);
			break;
		case R.id.reader_setting_font_complex:
			// The font cases act only on a real change, so result 1001 is set only when the style
			// actually switches.
			if (settings.getFontStyle() == 0) {
				settings.setFontStyle(1);
				highlightOption(complexFontButton, simpleFontButton);
				// 重新载入字体
				this.setResult(1001);// 设置改变字体
			}
			break;
		case R.id.reader_setting_font_simple:
			if (settings.getFontStyle() == 1) {
				settings.setFontStyle(0);
				highlightOption(simpleFontButton, complexFontButton);
				// 重新载入字体
				this.setResult(1001);// 设置改变字体
			}
			break;
		case R.id.reader_setting_dialog_middle_screen_protect_1_min:
			// The five lock buttons use indexes 0 to 4, in the same order as the group's children.
			settings.setScreenLightOn(ReadSettings.SCREEN_LOCK_TIMEOUTS[0]);
			highlightProtectOption(protectGroup);
			break;
		case R.id.reader_setting_dialog_middle_screen_protect_3_min:
			settings.setScreenLightOn(ReadSettings.SCREEN_LOCK_TIMEOUTS[1]);
			highlightProtectOption(protectGroup);
			break;
		case R.id.reader_setting_dialog_middle_screen_protect_5_min:
			settings.setScreenLightOn(ReadSettings.SCREEN_LOCK_TIMEOUTS[2]);
			highlightProtectOption(protectGroup);
			break;
		case R.id.reader_setting_dialog_middle_screen_protect_10_min:
			settings.setScreenLightOn(ReadSettings.SCREEN_LOCK_TIMEOUTS[3]);
			highlightProtectOption(protectGroup);
			break;
		case R.id.reader_setting_dialog_middle_screen_protect_none:
			settings.setScreenLightOn(ReadSettings.SCREEN_LOCK_TIMEOUTS[4]);
			highlightProtectOption(protectGroup);
			break;
		case R.id.reader_setting_volume_control_turn_true:
			// As with the font, a volume value is written only when it changes; clicking the
			// button that is already on does nothing.
			if (settings.getVolumeTurnPage() == 1){
				settings.setVolumeTurnPage(0);
				highlightOption(volumeOnButton, volumeOffButton);
			}
			break;
		case R.id.reader_setting_volume_control_turn_false:
			if (settings.getVolumeTurnPage() == 0){
				settings.setVolumeTurnPage(1);
				highlightOption(volumeOffButton, volumeOnButton);}
			break;
		case R.id.reader_setting_volume_control_scrollvex_true:

			if (settings.getVolumeScrollVel() == 1){
				settings.setVolumeScrollVel(0);
				highlightOption(scrollVexOnButton,
						scrollVexOffButton);
			}
			break;
		case R.id.reader_setting_volume_control_scrollvex_false:

			if (settings.getVolumeScrollVel() == 0){
				settings.setVolumeScrollVel(1);
				highlightOption(scrollVexOffButton,
						scrollVexOnButton);
			}
			break;
		// Closing keeps any result set earlier; if none was set, the activity ends with the
		// default RESULT_CANCELED.
		case R.id.btn_set_back:
			this.finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_setting_dialog);
		// ReadSettings must be loaded before initViews, which reads it to highlight the buttons.
		settings = ReadSettings.getInstance(this);
		initViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}

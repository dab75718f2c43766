/*
 * Logs each check or uncheck of a button in a CustomRadioGroup, with its label, under the tag
 * CustomRadioGroup; it changes no state.
 */
package cn.dalbemex.android.view;

import android.widget.CompoundButton;

import cn.dalbemex.android.util.Logger;

/**
 * CustomRadioGroup 中按钮选中状态的变化
 */
class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CustomRadioGroup group;

	RadioCheckedListener(CustomRadioGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.info("CustomRadioGroup", buttonView.getText() + " checked = " + isChecked);
	}
}

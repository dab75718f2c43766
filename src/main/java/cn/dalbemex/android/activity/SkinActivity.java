/*
 * Shows the skin screen and a FontSkinPopup built with the current skin from AppSettings. The
 * popup is posted to show on the text view, and a FontSizeCheckedListener receives its check
 * changes.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.popup.FontSkinPopup;
import cn.yuyan.android.activity.R;

public class SkinActivity extends Activity {
	TextView skinText;
	AppSettings skinManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_skin);
		skinText = (TextView) findViewById(R.id.skin_tv);
		skinManager = AppSettings.getInstance(this);
		FontSkinPopup skinPopup = new FontSkinPopup(this, skinManager.getSkin());
		// Shown once the window is attached; showing it in onCreate has no window token yet.
		skinText.post(new SkinPopupShowRunnable(skinPopup, skinText));
		// Set after the post is queued; the posted runnable runs only after onCreate returns on
		// the main thread.
		skinPopup.setCheckedListener(new FontSizeCheckedListener(this,
				skinPopup));
	}

}

/*
 * Opens the system wireless settings screen from the error view's settings button, using the web
 * view's context.
 */
package com.bellaria.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	
	final MyWebViewClient owner;

	SettingsClickListener(MyWebViewClient client) {
		this.owner = client;
	}

	@Override
	public void onClick(View view) {
		owner.webView.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)); 
	}
}

/*
 * Click listener used by MyService that shows a long toast. The toast uses the application context
 * rather than the clicked view's context.
 */
package cn.dalbemex.android.appwidget;

import android.view.View;
import android.widget.Toast;

class ToastClickListener implements android.view.View.OnClickListener {
	final MyService service;

	ToastClickListener(MyService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {

		Toast.makeText(service.getApplicationContext(), "移动点击",

		Toast.LENGTH_LONG).show();

	}
}

/*
 * Plays a short refresh-icon animation on the widget by pushing four images in turn through
 * MyAppWidget.updateWidget. It sleeps on whatever thread runs it, so that thread is held for about
 * 240 ms.
 */
package cn.dalbemex.android.appwidget;

import android.content.Context;
import android.widget.RemoteViews;

import cn.yuyan.android.activity.R;

class RefreshAnimator implements Runnable {
	private final Context context;
	final MyAppWidget widget;

	RefreshAnimator(MyAppWidget widget, Context context) {
		this.widget = widget;
		this.context = context;
	}

	public void run() {

		// One RemoteViews object is reused for every frame. It must use remoteview_appwidget so
		// that the appwidget_refresh id exists. The package name comes from the widget's context,
		// not from the context passed in.
		RemoteViews views = new RemoteViews(this.widget.context.getPackageName(),
				R.layout.remoteview_appwidget);
		// steps through the refresh icon frames, 80 ms apart
		for (int i = 0; i < 4; i++) {
			switch (i) {
			case 0:
				views.setImageViewResource(R.id.appwidget_refresh, R.drawable.refresh2);
				this.widget.updateWidget(context, views);
				break;
			case 1:
				views.setImageViewResource(R.id.appwidget_refresh, R.drawable.refresh3);
				this.widget.updateWidget(context, views);
				break;
			case 2:
				views.setImageViewResource(R.id.appwidget_refresh, R.drawable.refresh4);
				this.widget.updateWidget(context, views);
				break;
			// The last frame puts back the normal wd_refresh icon, leaving the widget in its
			// resting state.
			default:
				views.setImageViewResource(R.id.appwidget_refresh, R.drawable.wd_refresh);
				this.widget.updateWidget(context, views);
				break;
			}
			// There is no pause after the final frame: three 80 ms sleeps, so about 240 ms plus
			// update time. An interrupt only prints the trace and moves on to the next frame.
			if (i < 3) {
				try {

					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

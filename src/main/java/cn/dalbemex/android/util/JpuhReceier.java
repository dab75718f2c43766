/*
 * Broadcast receiver whose onReceive does nothing, so any broadcast routed to it is ignored.
 */
package cn.dalbemex.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JpuhReceier extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}

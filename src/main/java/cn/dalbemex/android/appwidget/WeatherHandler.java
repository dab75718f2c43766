/*
 * WeatherLocationListener creates this handler with a "province,city" place string. Every message
 * it receives starts an HTTP weather request for that place. The reply goes to
 * WeatherResponseCallback, which reaches back through the listener field to store results. It is
 * built without a Looper argument, so it binds to the looper of the thread that constructs it.
 */
package cn.dalbemex.android.appwidget;

import android.os.Handler;
import android.os.Message;

import cn.dalbemex.android.http.HttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class WeatherHandler extends Handler {
	private final String location;
	final WeatherLocationListener listener;

	WeatherHandler(WeatherLocationListener weatherLocationListener,
			String location) {
		this.listener = weatherLocationListener;
		this.location = location;
	}

	@Override
	public void handleMessage(Message msg) {
		try {

			System.out.println("天气------->:   "
					+ "http://m.widget-news.example/index.php?r=weather/get2&d="
					+ URLEncoder.encode(location, "utf-8"));
			// The place is URL-encoded as UTF-8 so that non-ASCII names survive in the query
			// string. If encoding fails, no request is made and only the trace is printed.
			HttpTask task = new HttpTask(
					"http://m.widget-news.example/index.php?r=weather/get2&d="
							+ URLEncoder.encode(location, "utf-8"),
					new WeatherResponseCallback(this));
			
			task.start();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}

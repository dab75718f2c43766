/*
 * Receives location fixes from the Baidu location SDK and starts the weather fetch. For each fix
 * it builds diagnostic text and logs it through Logger. When the fix type is 161, it records the
 * city. If RadarActivity.locationRequested is false, it messages a new WeatherHandler with the
 * place "province,city"; otherwise it stores the address in RadarActivity.cachedLocation. city,
 * temperature and imageUrl are shared state: WeatherResponseCallback writes the last two and reads
 * all three back to draw the widget.
 */
package cn.dalbemex.android.appwidget;

import android.content.Context;

import cn.dalbemex.android.activity.RadarActivity;
import cn.dalbemex.android.util.Logger;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class WeatherLocationListener implements BDLocationListener {

	/**
	 * city is set by onReceiveLocation; temperature and imageUrl are set by
	 * WeatherResponseCallback. Each stays null until the first fix or reply that sets it.
	 */
	String city;
	String temperature;
	String imageUrl;
	Context context;

	public WeatherLocationListener(Context context) {
		this.context = context;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Type 61 fixes only add speed and satellite count to the log. They neither set city
			// nor trigger a weather request.
			if (location.getLocType() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == 161) {
				sb.append("\n省：");
				sb.append(location.getProvince());
				sb.append("\n市：");
				sb.append(location.getCity());
				sb.append("\n区/县：");
				sb.append(location.getDistrict());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());

				// city is kept on the listener because the response callback later reads it
				// through handler.listener.
				this.city = location.getCity();
				System.out.println("didian" + "  :    " + city);
				String province = location.getProvince();
				String place = province + "," + city;
				WeatherHandler handler = new WeatherHandler(this, place);

				// A new handler is made for every fix, so each type-161 fix sends one more weather
				// request while locationRequested is false. While it is true, the address goes to
				// RadarActivity and no weather request is made.
				if (RadarActivity.locationRequested == false) {
					handler.sendEmptyMessage(0);
					System.out.println("天气更新地点");
				} else {
					RadarActivity.cachedLocation = location.getAddrStr();
					System.out.println("雷达更新地点");
				}

			}

			Logger.warn(this, sb.toString());

		}

	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		if (poiLocation != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.getTime());
			sb.append("\nerror code : ");
			sb.append(poiLocation.getLocType());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.getLongitude());
			sb.append("\nradius : ");
			sb.append(poiLocation.getRadius());
			if (poiLocation.getLocType() == 161) {
				sb.append("\naddr : ");
				sb.append(poiLocation.getAddrStr());
			}
			if (poiLocation.hasPoi()) {
				sb.append("\nPoi:").append(poiLocation.getPoi());
			} else {
				sb.append("noPoi information");
			}

		}
	}

}

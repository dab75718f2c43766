package cn.dalbemex.android.appwidget;

import android.content.Context;

import cn.dalbemex.android.activity.RadarActivity;
import cn.dalbemex.android.util.Logger;

public class WeatherLocationListener implements com.baidu.location.c {

	String city;
	String temperature;
	String imageUrl;
	Context context;

	public WeatherLocationListener(Context context) {
		this.context = context;
	}

	@Override
	public void a(com.baidu.location.a_2 location) {
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.a());
			sb.append("\nerror code : ");
			sb.append(location.f());
			sb.append("\nlatitude : ");
			sb.append(location.b());
			sb.append("\nlontitude : ");
			sb.append(location.c());
			sb.append("\nradius : ");
			sb.append(location.e());
			if (location.f() == 61) {
				sb.append("\nspeed : ");
				sb.append(location.d());
				sb.append("\nsatellite : ");
				sb.append(location.g());
			} else if (location.f() == 161) {
				sb.append("\n省：");
				sb.append(location.k());
				sb.append("\n市：");
				sb.append(location.l());
				sb.append("\n区/县：");
				sb.append(location.m());
				sb.append("\naddr : ");
				sb.append(location.j());

				this.city = location.l();
				System.out.println("didian" + "  :    " + city);
				String sprov = location.k();
				String url = sprov + "," + city;
				WeatherHandler handler = new WeatherHandler(this, url);

				if (RadarActivity.locationRequested == false) {
					handler.sendEmptyMessage(0);
					System.out.println("天气更新地点");
				} else {
					RadarActivity.cachedLocation = location.j();
					System.out.println("雷达更新地点");
				}

			}

			Logger.warn(this, sb.toString());

		}

	}

	@Override
	public void b(com.baidu.location.a_2 poiLocation) {
		if (poiLocation != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.a());
			sb.append("\nerror code : ");
			sb.append(poiLocation.f());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.b());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.c());
			sb.append("\nradius : ");
			sb.append(poiLocation.e());
			if (poiLocation.f() == 161) {
				sb.append("\naddr : ");
				sb.append(poiLocation.j());
			}
			if (poiLocation.h()) {
				sb.append("\nPoi:").append(poiLocation.i());
			} else {
				sb.append("noPoi information");
			}

		}
	}

}

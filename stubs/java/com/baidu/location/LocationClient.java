// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device and a Baidu
// server stand behind the real one). The place comes from system properties, read at each request:
//   location.province, location.city, location.district, location.address,
//   location.lat, location.lon
// With at least one of them set, a request delivers a type-161 (network fix) result to the
// registered listeners on the main looper; with none set it delivers type 62 (no fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	static final int TYPE_NETWORK = 161;
	static final int TYPE_NO_FIX = 62;
	/** What the SDK reports for an unknown coordinate. */
	static final double UNKNOWN = 4.9E-324;

	final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Registers a location listener. */
	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts the client; starting delivers a first location, as the SDK does. */
	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	/** Stops the client. */
	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Requests a location; it is delivered on the main looper. Ignored while stopped. */
	public void requestLocation() {
		if (started) {
			mainHandler.post(new LocationDelivery(this, locate()));
		}
	}

	private BDLocation locate() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		String province = property("location.province");
		String city = property("location.city");
		String district = property("location.district");
		String address = property("location.address");
		String lat = property("location.lat");
		String lon = property("location.lon");
		if (province == null && city == null && district == null && address == null
				&& lat == null && lon == null) {
			return new BDLocation(time, TYPE_NO_FIX, UNKNOWN, UNKNOWN, null, null, null, null);
		}
		if (address == null) {
			address = join(province, city, district);
		}
		if (!"all".equals(option.addrType)) {
			// Without address type "all" the SDK gives coordinates only.
			province = city = district = address = null;
		}
		return new BDLocation(time, TYPE_NETWORK, coordinate(lat), coordinate(lon), address, province,
				city, district);
	}

	private static String property(String name) {
		String value = System.getProperty(name);
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}

	private static double coordinate(String value) {
		if (value == null) {
			return UNKNOWN;
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return UNKNOWN;
		}
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}

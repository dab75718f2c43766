// Stand-in for the Baidu location SDK's (obfuscated) location result com.baidu.location.a_2
// (BDLocation). Built by LocationClient from the place it reads out of system properties.
package com.baidu.location;

public class a_2 {

	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String address;
	private final String province;
	private final String city;
	private final String district;

	a_2(String time, int locType, double latitude, double longitude, String address,
			String province, String city, String district) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	/** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
	public String a() {
		return time;
	}

	/** Latitude. */
	public double b() {
		return latitude;
	}

	/** Longitude. */
	public double c() {
		return longitude;
	}

	/** Speed: a network fix has none. */
	public float d() {
		return 0f;
	}

	/** Radius of the fix: not known here. */
	public float e() {
		return 0f;
	}

	/** Location type: 161 network fix, 62 no fix. */
	public int f() {
		return locType;
	}

	/** Satellites: a network fix has none. */
	public int g() {
		return 0;
	}

	/** Whether POI data came with the fix: never here. */
	public boolean h() {
		return false;
	}

	/** POI data: none. */
	public String i() {
		return null;
	}

	public String j() {
		return address;
	}

	public String k() {
		return province;
	}

	public String l() {
		return city;
	}

	public String m() {
		return district;
	}
}

// Stand-in for the Baidu location SDK's location result com.baidu.location.BDLocation. Built by
// LocationClient from the place it reads out of system properties.
package com.baidu.location;

public class BDLocation {

	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String address;
	private final String province;
	private final String city;
	private final String district;

	BDLocation(String time, int locType, double latitude, double longitude, String address,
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
	public String getTime() {
		return time;
	}

	/** Latitude. */
	public double getLatitude() {
		return latitude;
	}

	/** Longitude. */
	public double getLongitude() {
		return longitude;
	}

	/** Speed: a network fix has none. */
	public float getSpeed() {
		return 0f;
	}

	/** Radius of the fix: not known here. */
	public float getRadius() {
		return 0f;
	}

	/** Location type: 161 network fix, 62 no fix. */
	public int getLocType() {
		return locType;
	}

	/** Satellites: a network fix has none. */
	public int getSatelliteNumber() {
		return 0;
	}

	/** Whether POI data came with the fix: never here. */
	public boolean hasPoi() {
		return false;
	}

	/** POI data: none. */
	public String getPoi() {
		return null;
	}

	public String getAddrStr() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}

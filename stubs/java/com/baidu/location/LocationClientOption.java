// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String addrType;
	String coorType;
	String serviceName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Ignored by the stand-in (the SDK's location cache). */
	public void disableCache(boolean disable) {
	}

	/** Address type: "all" asks for the address with the fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** Coordinate type, e.g. "bd09ll". */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}

// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption, with the
// setters in both spellings the code uses (readable and obfuscated).
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String addrType;
	String coorType;
	String serviceName;

	/** Open GPS. */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** Coordinate type, e.g. "bd09ll" (same as setCoorType). */
	public void a(String coorType) {
		setCoorType(coorType);
	}

	/** Address type: "all" asks for the address with the fix (same as setAddrType). */
	public void b(String addrType) {
		setAddrType(addrType);
	}

	/** Ignored by the stand-in (the SDK's cache/POI switch). */
	public void b(boolean flag) {
	}

	/** Service name (same as setServiceName). */
	public void c(String serviceName) {
		setServiceName(serviceName);
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}

// Stand-in for the Baidu location SDK's (obfuscated) listener interface com.baidu.location.c
// (BDLocationListener): a() receives a location, b() a location with POI data.
package com.baidu.location;

public interface c {

	void a(a_2 location);

	void b(a_2 poiLocation);
}

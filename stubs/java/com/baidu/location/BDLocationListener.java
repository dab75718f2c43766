// Stand-in for the Baidu location SDK's listener interface com.baidu.location.BDLocationListener:
// onReceiveLocation receives a location, onReceivePoi a location with POI data.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}

// Part of the Baidu location SDK stand-in: hands one result to the registered listeners on the
// main looper.
package com.baidu.location;

class LocationDelivery implements Runnable {
	final LocationClient client;
	final BDLocation location;

	LocationDelivery(LocationClient client, BDLocation location) {
		this.client = client;
		this.location = location;
	}

	@Override
	public void run() {
		for (BDLocationListener listener : client.listeners) {
			listener.onReceiveLocation(location);
		}
	}
}

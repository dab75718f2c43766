// Part of the Baidu location SDK stand-in: hands one result to the registered listeners on the
// main looper.
package com.baidu.location;

class LocationDelivery implements Runnable {
	final LocationClient client;
	final a_2 location;

	LocationDelivery(LocationClient client, a_2 location) {
		this.client = client;
		this.location = location;
	}

	@Override
	public void run() {
		for (c listener : client.listeners) {
			listener.a(location);
		}
	}
}

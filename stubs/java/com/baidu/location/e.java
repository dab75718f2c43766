// Stand-in for the Baidu location SDK's (obfuscated) client class com.baidu.location.e: the same
// client as LocationClient (the code creates it under this name and reads it as a LocationClient).
package com.baidu.location;

import android.content.Context;

public class e extends LocationClient {

	public e(Context context) {
		super(context);
	}
}

/*
 * Starts the image cache chosen by mode; only mode 3, the SD-card cache, does anything.
 */
package cn.dalbemex.android.image;

import android.app.Activity;

public class CacheManager {
	public static int mode = 3;
	
	public static void initCache(Activity activity) {
		
		switch (mode) {
		case 3:
			SdImageCache.init();
			break;
		}
	}
}

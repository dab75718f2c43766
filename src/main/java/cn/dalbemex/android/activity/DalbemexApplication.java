/*
 * Holds process-wide state for the app. onCreate stores the instance, creates a LocationClient
 * with the weather listener registered, records the network state and opens the BookDatabase
 * singleton returned by getDataManager; onTerminate closes the database.
 */
package cn.dalbemex.android.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import cn.dalbemex.android.appwidget.WeatherLocationListener;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bellaria.db.BookDatabase;

public class DalbemexApplication extends Application {
	
	private static DalbemexApplication instance;
	private String logTag = "DalbemexApplication";
	private static BookDatabase dataManager;
	private static SharedPreferences preferences;
	
	/**
	 * -1 means no usable network; otherwise it holds the ConnectivityManager type, set by
	 * updateNetworkState.
	 */
	public static int networkType = -1;
	public static boolean networkAvailable;
	public LocationClient locationClient = null;
	/**
	 * Built in the field initialiser, so it receives this application before onCreate runs.
	 */
	public BDLocationListener locationListener = new WeatherLocationListener(this);

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	
	public static BookDatabase getDataManager() {
		return dataManager;
	}
	
	public static DalbemexApplication getInstance(){
		return instance;
	}
	
	/**
	 * A null or unavailable active network sets networkAvailable to false and networkType to -1;
	 * otherwise both are taken from that network.
	 */
	public void updateNetworkState() {
			NetworkInfo networkinfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				networkAvailable = true;
				networkType = networkinfo.getType();
			} else {
				networkAvailable = false;
				networkType = -1;
			}

	}
	
	@Override
	public void onCreate() {
		Log.i(logTag,"****** APP create **********");
		super.onCreate();
		instance = this;
		
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		
		updateNetworkState();
		dataManager = BookDatabase.getInstance(this);
	    instance = this;
	    preferences = getSharedPreferences("timeInfo", Context.MODE_PRIVATE);
	}

	@Override
	public void onTerminate() {
		BookDatabase.closeDatabase();
		Log.i("ShuKeApplication", "App Exit");

		super.onTerminate();
	}
}

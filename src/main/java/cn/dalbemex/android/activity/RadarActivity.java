/*
 * Runs a radar-style scan screen. Tapping the start label or the radar image toggles a spinning
 * sweep, an optional location request and a handler-driven loop, and tapping again stops them. The
 * start label's text doubles as the state: it shows the radar_bton string when idle and radar_btp
 * while scanning. RadarHandler is sent message 1 when a scan starts, and stopRadar removes
 * messages 0 and 1 so no queued work runs after a stop. A WebView with JavaScript and DOM storage
 * is configured here, and the back key hides it while it is visible before it closes the activity.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;

public class RadarActivity extends Activity implements View.OnClickListener {
	RotateAnimation rotateAnimation;
	private ImageView rangeImage, searchImage, radarButtonImage;
	private TextView startView;
	private Button backButton;
	/**
	 * Set to the most recently created instance in onCreate; being static, it keeps that reference
	 * until reassigned.
	 */
	public static RadarActivity instance = null;
	LocationClient locationClient;
	/**
	 * Static and shared across instances; while null, starting a scan sets locationRequested and
	 * starts a location request.
	 */
	public static String cachedLocation = null;
	public static boolean locationRequested = false;
	WebView webView;
	RelativeLayout radarLayout;
	TextView addText;
	public static boolean searching;
	long startTime;
	int scanCount;
	Handler handler = new RadarHandler(this);

	private void initViews() {

		rangeImage = (ImageView) findViewById(R.id.radar_range);
		searchImage = (ImageView) findViewById(R.id.radar_seach);

		startView = (TextView) findViewById(R.id.radar_start);
		startView.setOnClickListener(this);

		radarButtonImage = (ImageView) findViewById(R.id.radar_bt);
		radarButtonImage.setOnClickListener(this);

		radarLayout = (RelativeLayout) findViewById(R.id.radar_rd);

		addText = (TextView) findViewById(R.id.radar_tv_add);

		backButton = (Button) findViewById(R.id.float_back);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.radar_webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setPluginsEnabled(true);
		webView.setSelected(false);
		webView.setVerticalScrollBarEnabled(false);
		// Both clients receive this activity.
		webView.setWebViewClient(new RadarWebViewClient(this));
		webView.setWebChromeClient(new RadarWebChromeClient(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar);
		instance = RadarActivity.this;
		initViews();
		
	}

	private void startRotation() {
		// Turns from 360 to 0 degrees about the image centre, so the sweep runs counterclockwise;
		// the linear interpolator and 2000 ms duration give one even turn every two seconds,
		// repeating until stopRadar clears it.
		rotateAnimation = new RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rangeImage.startAnimation(rotateAnimation);
		searchImage.setVisibility(View.VISIBLE);
	}

	final void stopRadar() {
		rangeImage.clearAnimation();
		searchImage.setVisibility(View.GONE);
		// Pending stop (0) and location poll (1) messages are removed here.
		handler.removeMessages(0);
		handler.removeMessages(1);
		// Restoring the idle label is what makes the next click start a scan again.
		startView.setText(getResources().getText(R.string.radar_bton));
	}

	private void startLocation() {
		locationClient = DalbemexApplication.getInstance().locationClient;
		setLocationOption();
		// A client that is already running gets an immediate request; start is then called in
		// either case.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
		locationClient.start();
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		// Turns off the SDK's location cache for this client.
		option.disableCache(true);
		locationClient.setLocOption(option);
	}

	@Override
	public void onBackPressed() {
		// Back first hides a visible web view and only closes the activity once it is hidden.
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
		} else {
			finish();
			overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 定位按钮
		case R.id.radar_bt:
		case R.id.radar_start:
			// Comparing the label with the idle string decides whether this click starts or stops
			// the scan.
			if (startView.getText().equals(getResources().getText(R.string.radar_bton))) {
				startRotation();
				startView.setText(getResources().getText(R.string.radar_btp));
				startTime = System.currentTimeMillis();
				if (cachedLocation == null) {
					locationRequested = true;
					startLocation();
				}
				// Sent whether or not a cached location exists; stopRadar removes it again.
				handler.sendEmptyMessage(1);
			} else {
				stopRadar();
			}
			break;
		// 浮动返回键
		case R.id.float_back:
			finish();
			overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}

/*
 * Runs a camera scan screen. Once the preview surface exists, initCamera opens the camera through
 * CameraManager and creates a CaptureActivityHandler, and scan results are passed to handleDecode.
 * handleDecode beeps and vibrates, then sends vCard, SMSTO and non-link text to
 * ScanContentActivity and sends links to the browser, finishing this screen. hasSurface ties the
 * surface callbacks to onResume, so the camera opens either at once or when the surface arrives;
 * onPause stops the handler and closes the camera.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.zijunlin.Zxing.Demo.camera.CameraManager;
import com.zijunlin.Zxing.Demo.decoding.CaptureActivityHandler;
import com.zijunlin.Zxing.Demo.decoding.InactivityTimer;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫一扫：打开摄像头扫描二维码并处理扫描结果
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume opens the camera directly
	 * only while it is true.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	
	/**
	 * Screen size measured in onCreate and exposed statically to other classes.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private  TextView resultView;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static  CaptureActivity instance = null;
	
	public String resultText="";
	
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		instance = this;
		screenWidth = ToolUtils.getScreenSize(0, this);
		screenHeight = ToolUtils.getScreenSize(1, this);
		// When width and height come back equal, the height becomes height / 9 * 16 in integer
		// arithmetic: 720 gives 720 / 9 = 80, times 16 = 1280.
		if (screenWidth == screenHeight) {
			screenHeight = screenHeight / 9 * 16;
		}
		System.out.println("WITHED : " + screenWidth + " , HIGTH: "
				+ screenHeight);
		// Must run before initCamera, which calls CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		resultView = (TextView)findViewById(R.id.txtResult);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		((Button)findViewById(R.id.scbutton)).setOnClickListener(new FinishOnClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Both are reset to null on every resume and passed as such to any new handler.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is dropped in silent or vibrate ringer mode; vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the decode handler and nulls it, so the next initCamera builds a fresh one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handle scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(com.google.zxing.Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		playBeepAndVibrate();
		try {
			String text = result.getText();
			System.out.println("二维内容："+text);
			// vCard and SMSTO results are shown as content rather than opened.
			if(text.startsWith("BEGIN:VCARD")||text.startsWith("SMSTO:")){//如果是vCard或短信格式的扫描结果则显示内容
				Intent intent = new Intent(CaptureActivity.this,ScanContentActivity.class);
				intent.putExtra("scan", text);
				startActivity(intent);
			}else if(text.contains("\u00ef\u00bf\u00bd")||text.contains("\ufffd")){//含乱码时，有网址则加载到当前页
				if(text.indexOf("http")==-1){
					Intent intent = new Intent(CaptureActivity.this,ScanContentActivity.class);
					intent.putExtra("scan", text);
					startActivity(intent);
				}
				else{
					finish();
					String url = text.subSequence(text.indexOf("http"), text.length()).toString();
					TabManager.currentWebView.isBackToHomePage=false;
					TabManager.getInstance().loadUrlInCurrent(url,this);
					
				}
			}else{
				resultText = text;
				String formt = result.getBarcodeFormat().toString();
				result.getBarcodeFormat();
				// Only results whose format string equals BarcodeFormat.QR_CODE are checked for a link.
				// Other formats always show the raw text.
				if(formt.equals(com.google.zxing.BarcodeFormat.QR_CODE.toString())){
					String regex = "^http[s]?://[a-zA-Z0-9]+";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(resultText);
					if(m.find()){
						finish();
						// Because the pattern is anchored at the start, indexOf("http") is 0 here,
						// so the substring is the whole text.
						resultText = resultText.subSequence((resultText.indexOf("http")), resultText.length()).toString();
						Intent intent = new Intent();        
						intent.setAction("android.intent.action.VIEW");   
						intent.setData(Uri.parse(resultText));
						intent.setClass(CaptureActivity.this, com.slidingmenu.ui.SlidingActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(CaptureActivity.this,ScanContentActivity.class);
						intent.putExtra("scan", text);
						startActivity(intent);
					}
				}
				else{
					Intent intent = new Intent(CaptureActivity.this,ScanContentActivity.class);
					intent.putExtra("scan", text);
					startActivity(intent);
				}
			}
			
		} catch (Exception e) {
			// Any exception while routing is only printed; the scan screen stays open.
			e.printStackTrace();
		}
	}

	/**
	 * If opening the camera throws, returns without a handler, so no decoding starts until a later
	 * resume or surface creation.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Reuses an existing handler; onPause nulls it so a new one is made afterwards.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first surfaceCreated since the last surfaceDestroyed.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// The player is built once and only when beeping is allowed. An IOException during setup
		// leaves mediaPlayer null, so playBeepAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new RestartOnCompletionListener(this));
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file
						.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// A short 20 ms vibration per result.
			vibrator.vibrate(20L);
		}
	}
}

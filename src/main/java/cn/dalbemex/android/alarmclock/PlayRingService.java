/*
 * Sounds an alarm: each start or bind reads a ring source and mode from the intent, then plays the
 * ring in a loop on the alarm stream, vibrates in a repeating pattern, or does both. The player
 * and vibrator are obtained in onCreate, so handleIntent relies on onCreate having run first;
 * onDestroy stops both.
 */
package cn.dalbemex.android.alarmclock;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

/**
 * 闹钟铃声播放的service
 * 
 * 
 */
public class PlayRingService extends Service {

	/**
	 * Created in onCreate and reused on every start. Released in onDestroy, and in onLowMemory,
	 * which puts a new one in its place.
	 */
	private MediaPlayer player;
	private Vibrator vibrator;
	private String ringPath;
	/**
	 * ringMode and duration are -1 when their extra is missing; duration is only logged.
	 */
	private int ringMode, duration;
	private String logTag = "PlayRingService";

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(logTag, "--------onBind-----------");
		
		// Binding starts playback as well, and the null return means no client interface is
		// offered.
		handleIntent(intent);
		
		return null;
	}

	private void startPlayback() {
		try {
			if (player.isPlaying()) {
				player.stop();
			}

			// reset returns the player to idle from any state so a new data source can be set; the
			// stream type has to be chosen before prepare.
			player.reset();
			player.setLooping(true);
			player.setAudioStreamType(AudioManager.STREAM_ALARM);

			// Media-store content URIs are opened through this context, anything else as a path or
			// URL. ringPath must be non-null, because startsWith on null throws a
			// NullPointerException that none of the catches handle.
			if (ringPath.startsWith("content://media/"))
				player.setDataSource(this, Uri.parse(ringPath));
			else
				player.setDataSource(ringPath);

			// prepare blocks the calling thread until the source is ready to play.
			player.prepare();
			player.start();
		} catch (IllegalStateException ex) {
			Log.i(logTag, "--------IllegalStateException------------");
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			Log.i(logTag, "--------IllegalArgumentException------------");
			ex.printStackTrace();
		} catch (IOException ex) {
			Toast.makeText(this, "不能设为铃声", Toast.LENGTH_LONG).show();
			Log.i(logTag, "--------IOException------------");
			ex.printStackTrace();
		}
	}

	private void handleIntent(Intent intent){
		ringPath = intent.getStringExtra("rPath");
		ringMode = intent.getIntExtra("ring_mode", -1);
		duration = intent.getIntExtra("extra_duration", -1);
		Log.i(logTag, " ringPath = " + ringPath + " ringMode = " + ringMode
				+ " duration = " + duration);
		
		// 0 或未指定：只响铃；1：只震动
		if (ringMode == 0 || ringMode == -1) {
			startPlayback();
		} else if (ringMode == 1) {
			startVibration();
		}else{//铃声和震动同时发出
			startPlayback();
			startVibration();
		}
	}
	
	private void startVibration(){
		// 启动震动
		Log.i(logTag, "--------vibrate-----------");
		long step = 500;
		// The pattern alternates off and on times in ms: wait 500, vibrate 1000, pause 1500.
		// Repeat index 0 loops from the start, giving 1 s on and 2 s off until cancel is called.
		long[] pattern = { step, step * 2, step * 3 };
		vibrator.vibrate(pattern, 0);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(logTag, "--------onCreate-----------");
		player = new MediaPlayer();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.stop();
		player.release();
		if (vibrator != null) {
			vibrator.cancel();
		}
		Log.i(logTag, "--------onDestroy-----------");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		player.stop();
		player.release();
		player = new MediaPlayer();
		vibrator.cancel();
		Log.i(logTag, "--------onLowMemory-----------");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(logTag, "--------onStart-----------");
		
		// Extras are re-read on every start, replacing the previous path and mode. A sticky
		// restart after the process was killed has no intent.
		if (intent != null)
			handleIntent(intent);
	}
}

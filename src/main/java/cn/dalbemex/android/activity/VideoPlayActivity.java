/*
 * Full-screen landscape player for the video URI in the launching intent, with a tap-toggled
 * control bar, a seek bar and a volume view tied to the music stream. Views and listeners are set
 * up only when the intent carries that URI. ProgressHandler gets message 2 to refresh progress,
 * and message 1 after the timeout given to showControls. The listener objects are created with
 * this activity. Back starts SlidingActivity and finishes this screen.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dalbemex.android.view.SoundView;
import cn.dalbemex.android.view.SoundView.OnVolumeChangedListener;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.util.Formatter;
import java.util.Locale;

// 使用VideoView组件播放视频
public class VideoPlayActivity extends Activity {
	VideoView videoView;// 取得VideoView对象，主要用来播放视频
	ImageView pauseButton;
	LinearLayout controlTool;
	LinearLayout volumeControl;
	boolean controlsShown = true;// 控制条是否显示的标记
	Uri videoUri = null;// 播放的资源定位符
	private SeekBar progressBar;// 进度条
	private TextView timeTotal;
	TextView timeCurrent;
	private StringBuilder timeBuilder;
	/**
	 * The formatter writes into timeBuilder, so formatTime empties the builder before each use to
	 * reuse both.
	 */
	private Formatter timeFormatter;
	/** 音量 */
	private SoundView soundView;
	private AudioManager audioManager;

	private String soundTag = "Sound";

	/** 当前系统音量 */
	private int currentVolume = 0;
	/** 当前音量值 */
	private TextView volumeValue;

	/**
	 * Runs only when a URI exists; otherwise the view fields stay null, and updateProgress guards
	 * its views against that. The listener fields are already built because field initializers run
	 * before onCreate.
	 */
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.vv);
		videoView.setVideoURI(videoUri);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnTouchListener(touchListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnErrorListener(errorListener);
		// 取得暂停按钮
		pauseButton = (ImageView) findViewById(R.id.pause);
		pauseButton.setOnClickListener(clickListener);
		pauseButton.setImageResource(R.drawable.play);
		// 取得进度条
		progressBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
		// 监听进度条的拖拽事件
		progressBar.setOnSeekBarChangeListener(seekListener);
		// 总的时间
		timeTotal = (TextView) findViewById(R.id.time);
		timeTotal.setText("00:00");
		// 当前的时间
		timeCurrent = (TextView) findViewById(R.id.time_current);
		timeCurrent.setText("00:00/");
		// 播放控制工具条
		controlTool = (LinearLayout) findViewById(R.id.control_tool);
		// 声音控制工具条
		volumeControl = (LinearLayout) findViewById(R.id.volume_contro);
		// 时间控制
		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
		// 音量
		soundView = (SoundView) findViewById(R.id.soundView);
		soundView.setOnVolumeChangeListener(volumeListener);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeValue = (TextView) findViewById(R.id.volume_value);
		volumeValue.setText("音量:" + currentVolume);
	}

	private OnVolumeChangedListener volumeListener = new VolumeChangeListener(
			this);
	private View.OnTouchListener touchListener = new ControlsToggleTouchListener(this);
	private View.OnClickListener clickListener = new PlayPauseClickListener(this);
	// 进度条的拖拽事件
	private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekBarListener(
			this);

	final void pausePlayback() {
		videoView.pause();
	}

	// 设置系统音量并显示
	final void setVolume(int currentVolume) {
		// Flags 0 shows no system volume UI; the label shows the value passed in, not a value read
		// back.
		if (this.audioManager != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
			volumeValue.setText("音量:" + currentVolume);

		}
	}

	/**
	 * Example: 3725000 ms is 3725 s, giving '1:02:05'; 125000 ms gives '02:05'. The hour part
	 * appears only when it is above zero.
	 */
	final String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		// The Formatter appends to timeBuilder, so clearing it first makes toString return only
		// this result.
		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : timeFormatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	final void togglePlayPause() {
		if (!videoView.isPlaying()) {
			// Asks for a progress refresh before starting; pausing sends no message.
			progressHandler.sendEmptyMessage(2);
			videoView.start();
		} else {
			pausePlayback();
		}
	}

	/**
	 * Progress is in thousandths: position 30000 of duration 120000 ms sets 250. The buffer
	 * percentage times 10 uses the same units. Returns the position in ms, or 0 without a video
	 * view.
	 */
	final int updateProgress() {
		if (videoView == null) {
			return 0;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (progressBar != null) {
			// An unknown or zero duration leaves the bar's progress unchanged.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = videoView.getBufferPercentage();
			progressBar.setSecondaryProgress(percent * 10);
		}
		if (timeTotal != null) {
			timeTotal.setText(formatTime(duration));
		}
		if (timeCurrent != null) {
			timeCurrent.setText(formatTime(position) + "/");
		}
		return position;
	}

	Handler progressHandler = new ProgressHandler(this);

	// 消息2刷新进度，消息1在timeout后发出
	public void showControls(int timeout) {
		progressHandler.sendEmptyMessage(2);
		Message msg = progressHandler.obtainMessage(1);
		if (timeout != 0) {
			progressHandler.removeMessages(1);
			progressHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏模式
		this.setContentView(R.layout.player_ui);
		// 屏幕横向显示
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Intent intent = getIntent();// 获得用来打开这个Activity的Intent对象
		// 取得Intent对象中的Uri
		videoUri = intent.getData();
		// Without a URI nothing is initialised and nothing plays.
		if (videoUri != null) {
			initViews();
		}

	}

	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("----------------" + keyCode);
		switch (keyCode) {
		// The sound view is synced to the music stream volume.
		case KeyEvent.KEYCODE_VOLUME_UP:// 以下是控制音量的加和减
			Log.i(soundTag, "音量增加");
			if (audioManager != null) {
				this.soundView.setIndex(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Log.i(soundTag, "音量减少");
			if (audioManager != null) {
				this.soundView.setIndex(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back opens SlidingActivity and finishes this player before super handles the key.
			Intent intent = new Intent(this, SlidingActivity.class);
			startActivity(intent);
			this.finish();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}

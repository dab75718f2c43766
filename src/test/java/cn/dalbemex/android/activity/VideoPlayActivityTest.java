package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.SlidingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	private static final Uri VIDEO = Uri.parse("http://m.homepage.example/down/film.mp4");

	@Test
	public void preparedPlaysPausesSeeksSetsVolumeAndHidesControls() {
		VideoPlayActivity player = start();
		VideoView video = player.findViewById(R.id.vv);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(VIDEO.toString(), shadow.getVideoURIString());
		// 125000 ms is 2 minutes 5 seconds, which the total-time label shows as 02:05.
		shadow.setDuration(125000);
		// The shadow never prepares by itself; calling the listener makes the activity start
		// playback and fill in the labels.
		shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertEquals(R.drawable.pause, icon(player));
		assertEquals("02:05", text(player, R.id.time));

		// The play button toggles: paused with the play icon, then started again.
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		assertEquals(R.drawable.play, icon(player));
		player.findViewById(R.id.pause).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

		SeekBar bar = player.findViewById(R.id.mediacontroller_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		// 62500 ms is half of 125000, so progress 500 is half the bar's range. The current-time
		// label truncates 62.5 s to 01:02.
		seek.onProgressChanged(bar, 500, true);
		seek.onStopTrackingTouch(bar);
		assertEquals(62500, video.getCurrentPosition());
		assertEquals("01:02/", text(player, R.id.time_current));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, bar.getProgress());

		// After the seek, the bars are still visible at 2.9 s and hidden at 3.1 s, so they
		// auto-hide between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, player.findViewById(R.id.control_tool).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.GONE, player.findViewById(R.id.control_tool).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.volume_contro).getVisibility());
		// A tap on the picture shows the bars again, the next one hides them.
		tap(player, 20, 20);
		assertEquals(View.VISIBLE, player.findViewById(R.id.control_tool).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.volume_contro).getVisibility());
		tap(player, 20, 20);
		assertEquals(View.GONE, player.findViewById(R.id.control_tool).getVisibility());
		// A third tap shows the bars again, so the sound view below is visible when touched.
		tap(player, 20, 20);

		View sound = player.findViewById(R.id.soundView);
		// A touch at y = 0, the top of the sound view, sets the music stream to its maximum.
		sound.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 1, 0, 0));
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("音量:" + max, text(player, R.id.volume_value));

		// Back leaves for the browser and finishes the player.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SlidingActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void unsupportedVideoHandedToOtherPlayers() {
		VideoPlayActivity player = start();
		VideoView video = player.findViewById(R.id.vv);
		shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("暂不支持此视频格式", ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(VIDEO, view.getData());
		assertEquals("video/*", view.getType());
		assertTrue(player.isFinishing());
	}

	private static VideoPlayActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
		intent.setData(VIDEO);
		return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().visible().get();
	}

	/**
	 * Down and up at the same point, 50 ms apart, on the decor view, so the activity sees a short
	 * tap anywhere on the picture.
	 */
	private static void tap(VideoPlayActivity player, float x, float y) {
		View root = player.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Reads which drawable resource the pause button was created from, play or pause.
	 */
	private static int icon(VideoPlayActivity player) {
		return shadowOf(((ImageView) player.findViewById(R.id.pause)).getDrawable()).getCreatedFromResId();
	}

	private static String text(VideoPlayActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}
}

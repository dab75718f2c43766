/*
 * Checks how PlayRingService reacts to its ring path and mode extras, under Robolectric. setUp
 * registers a playable ring file and a failing path with ShadowMediaPlayer, and captures each
 * created player through a create listener so the tests can inspect it. start builds, creates and
 * starts the service with an intent carrying both extras. The tests cover modes 0, 1 and 2, a path
 * that throws when opened, and a stop after onLowMemory followed by a restart with a null intent.
 */
package cn.dalbemex.android.alarmclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayRingServiceTest {
	Application app;
	String ring;
	/**
	 * Set by the create listener to the most recent player the service built. Each start
	 * overwrites them, so assertions always read the player of the latest start.
	 */
	MediaPlayer mediaPlayer;
	ShadowMediaPlayer player;
	ShadowVibrator vibrator;

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		File file = new File(app.getFilesDir(), "ring.mp3");
		// createNewFile returns false rather than failing when the file already exists, so the
		// path is usable on every run.
		file.createNewFile();
		ring = file.getAbsolutePath();
		// the device's player: the ring file plays for 3 s, a missing file cannot be opened
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring), new MediaInfo(3000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/no/such.mp3"), new IOException("No such file"));
		// The listener runs for every MediaPlayer constructed after this point, including those
		// made inside the service.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			mediaPlayer = mp;
			player = shadow;
		});
		vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
	}

	ServiceController<PlayRingService> start(String path, int mode) {
		Intent intent = new Intent(app, PlayRingService.class).putExtra("rPath", path).putExtra("ring_mode", mode);
		// create runs onCreate first; startCommand(0, 1) then delivers the intent to
		// onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(PlayRingService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void eachModeRingsOnTheAlarmStreamOrVibratesUntilDestroyed() {
		// Mode 0 plays looping on STREAM_ALARM with no vibration, and destroy releases the player
		// (END).
		ServiceController<PlayRingService> service = start(ring, 0);
		assertEquals(State.STARTED, player.getState());
		assertTrue(mediaPlayer.isLooping());
		assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType());
		assertEquals(DataSource.toDataSource(ring), player.getDataSource());
		assertFalse(vibrator.isVibrating());

		service.destroy();
		assertEquals(State.END, player.getState());

		service = start(ring, 1);
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(new long[] { 500, 1000, 1500 }, vibrator.getPattern());
		// A repeat index of 0 loops the whole pattern from its first entry until the vibration is
		// cancelled.
		assertEquals(0, vibrator.getRepeat());
		// IDLE rather than END shows that a fresh player was created for this start but never
		// prepared or started.
		assertEquals(State.IDLE, player.getState());
		service.destroy();
		assertFalse(vibrator.isVibrating());

		service = start(ring, 2);
		assertTrue(vibrator.isVibrating());
		assertEquals(State.STARTED, player.getState());
		service.destroy();
		assertFalse(vibrator.isVibrating());
		assertEquals(State.END, player.getState());
	}

	@Test
	public void badRingPathShowsToast() {
		assertNull(ShadowToast.getTextOfLatestToast());
		// The path registered with addException makes setDataSource throw IOException; the test
		// expects a toast instead of a crash.
		start("/sdcard/no/such.mp3", 0);
		assertEquals("不能设为铃声", ShadowToast.getTextOfLatestToast());
		assertFalse(mediaPlayer.isPlaying());
	}

	@Test
	public void stopAfterLowMemoryAndStickyRestartWithoutIntentDoNotCrash() {
		ServiceController<PlayRingService> service = start(ring, 0);
		player.setInvalidStateBehavior(InvalidStateBehavior.EMULATE); // a released player throws, as on a device
		// With EMULATE set, a call on a player in an invalid state throws, so the test fails if
		// destroy touches the player in a state that onLowMemory left behind.
		service.get().onLowMemory();
		service.destroy();

		// the system restarts the killed sticky service with no intent
		Robolectric.buildService(PlayRingService.class).create().get().onStartCommand(null, Service.START_FLAG_RETRY, 1);
	}
}

/*
 * Checks the desktop float ball: the welcome screen starts FloatWindowService, and the service
 * adds a window holding R.id.float_ball to the window manager. Touches on the ball either move it
 * or open the browser, and the settings toggle switches the mode off and on again. Overlay
 * permission is faked with ShadowSettings; without it the service shows no ball. AppSettings'
 * static instance is nulled before each test, so settings are read anew.
 */
package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.yuyan.android.activity.R;

import com.demo.floatwindowdemo.FloatWindowService;
import com.slidingmenu.ui.SlidingActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	/** A fresh process: the app keeps its settings and tabs in statics, which a real exit kills. */
	@Before
	public void freshProcess() throws Exception {
		// getDeclaredField throws if AppSettings has no static field named instance, which fails
		// the test before it runs.
		for (Class<?> singleton : new Class<?>[] { AppSettings.class }) {
			Field f = singleton.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void desktopModeShowsFloatBallUntilTurnedOffInSettings() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSettings.setCanDrawOverlays(true);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// With the mode on and overlays allowed, launching the app requests the float service;
		// Robolectric records that request without running the service.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FloatWindowService.class.getName(), start.getComponent().getClassName());
		// The service is built from the recorded intent and driven by hand through onCreate and
		// onStartCommand, with flags 0 and start id 1.
		ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, start)
				.create().startCommand(0, 1);
		View ball = floatBall();

		// A tap on the ball opens the browser; a drag moves the ball instead.
		touch(ball, MotionEvent.ACTION_DOWN, 20, 400);
		touch(ball, MotionEvent.ACTION_MOVE, 120, 300);
		touch(ball, MotionEvent.ACTION_UP, 120, 300);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(100, ((WindowManager.LayoutParams) ball.getRootView().getLayoutParams()).x);
		// A 2 px movement between down and up still counts as a tap.
		touch(ball, MotionEvent.ACTION_DOWN, 120, 300);
		touch(ball, MotionEvent.ACTION_UP, 122, 302);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), open.getComponent().getClassName());
		// NEW_TASK is set because a service, not an activity, starts the browser.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		BrowserSettingActivity settings = Robolectric.buildActivity(BrowserSettingActivity.class).setup().get();
		// Clicking while on turns the mode off: the ball window is removed, the service is stopped
		// and a toast is shown.
		settings.findViewById(R.id.tv_enable_load_float).performClick();
		assertFalse(AppSettings.getInstance(app).isDesktopMode());
		assertNull(floatBall());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("关闭成功，退出浏览器后生效", ShadowToast.getTextOfLatestToast());
		// The controller is destroyed by hand, as Robolectric does not tear down the service
		// itself.
		service.destroy();

		// Off: the next launch starts no float window.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertNull(shadowOf(app).getNextStartedService());
		// A second click turns the mode back on and starts the service again.
		settings.findViewById(R.id.tv_enable_load_float).performClick();
		assertTrue(AppSettings.getInstance(app).isDesktopMode());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void noOverlayPermissionNoFloatBall() {
		ShadowSettings.setCanDrawOverlays(false);
		Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
		assertNull(floatBall());
	}

	/** The float ball among the windows the window manager shows, or null. */
	private static View floatBall() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (window.findViewById(R.id.float_ball) != null) {
				return window.findViewById(R.id.float_ball);
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are the same instant; the meta state is 0.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
	}
}

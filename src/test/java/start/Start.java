/*
 * Builds an intent from system properties and runs it through run(). It then follows each activity
 * that gets started, stopping when none is left or after ten hops. Finally it prints the last
 * window's visible texts via print() and saves its drawn decor view as a PNG. Each run() settles
 * the main looper before the next lookup, so activities started from delayed posts are still
 * caught.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs an activity under Robolectric the way Android would and plays the host's part.
 * It runs the main looper, starts each activity that the app starts, in turn, then prints the
 * texts shown on the final screen and writes a PNG of it. Not part of the test run:
 *   mvn -B -q test -Dtest=Start [-Dstart.activity=CLASS] [-Dstart.data=URI] [-Dstart.type=MIME]
 *       [-Dstart.extras=key=value,key2=value2] [-Dstart.png=target/start.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Without start.activity the welcome screen is the entry point; Class.forName throws if
		// the named class does not exist.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				Class.forName(System.getProperty("start.activity", "cn.dalbemex.android.activity.WelcomeActivity")));
		String data = System.getProperty("start.data");
		if (data != null) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(data), System.getProperty("start.type"));
		}
		// Each comma-separated piece splits at its first '=', so "a=b=c" gives key "a" and value
		// "b=c"; pieces without '=', including the empty default, are skipped.
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		Activity activity = run(intent);
		for (int i = 0; i < 10; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A start made by the activity itself wins over one made through the application; a
			// missing or component-less intent, such as an implicit one, ends the chain.
			Intent fromActivity = shadowOf(activity).getNextStartedActivity();
			if (fromActivity != null) {
				next = fromActivity;
			}
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("started: " + next.getComponent().getClassName());
			activity = run(next);
		}
		System.out.println("final screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("start.png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png);
	}

	private static Activity run(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		ActivityController<Activity> controller = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		controller.setup();
		// Twenty rounds each advance the main looper's clock by 500 ms and sleep 100 ms of real
		// time. That lets about 10 s of posted work, and about 2 s of background threads posting
		// back, finish before the screen is shown.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(100);
		}
		controller.visible();
		return controller.get();
	}

	private static void print(View view, String indent) {
		// A hidden or gone view ends the walk here, so none of its descendants are printed either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list of texts in tree
				// order.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

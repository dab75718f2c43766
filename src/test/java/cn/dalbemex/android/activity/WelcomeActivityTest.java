package cn.dalbemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.slidingmenu.ui.SlidingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.yuyan.android.activity.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void launcherOpensSlidingActivityWithHomePage() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		SlidingActivity sliding = Robolectric.buildActivity(SlidingActivity.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = sliding.findViewById(R.id.gv_app_list);
		assertNotNull(grid);
		assertEquals(View.VISIBLE, sliding.findViewById(R.id.mid_viewPager).getVisibility());
		assertTrue(grid.getAdapter().getCount() >= 3);
		assertNotNull(sliding.findViewById(R.id.et_app_search_text));
		assertEquals("输入网址", ((TextView) sliding.findViewById(R.id.tv_search_website)).getHint().toString());
	}
}

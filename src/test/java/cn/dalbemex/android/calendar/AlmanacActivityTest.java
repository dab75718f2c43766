/*
 * Starts AlmanacActivity with a JSON string in the almanac_content extra and inspects the views it
 * builds. The extra holds a data object with jsPosition, sDateInfo and ten keyed values. The
 * activity is expected to place the date line and one label-value row per key in a scroll view
 * inside ll_almanac. Without jsPosition, ll_almanac is expected to stay empty.
 */
package cn.dalbemex.android.calendar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalbemex.android.view.TitleBar;
import cn.yuyan.android.activity.R;

@RunWith(RobolectricTestRunner.class)
public class AlmanacActivityTest {

	static AlmanacActivity start(String content) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class);
		intent.putExtra("almanac_content", content);
		// setup takes the activity through creation to a resumed, visible state, so its views
		// exist when the test reads them.
		return Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void showsDateLineAndEachLabelledRowOfTheExtra() throws Exception {
		// keys[i] pairs with labels[i]. Each value is made distinct by its index, so a row shown
		// out of order fails.
		String[] keys = { "sScExp", "sAppropriate", "sQuit", "sCrash", "sJsYqExp", "sXsYqExp", "sTsFwExp", "sPzBjExp", "sSrXzName", "sSrXzExp" };
		String[] labels = { "岁次", "宜", "忌", "冲", "吉神移趋", "凶神移趋", "胎神方位", "彭祖百忌", "星宿名称", "星宿解释" };
		JSONObject data = new JSONObject().put("jsPosition", new JSONObject()).put("sDateInfo", "2024年2月10日 星期六 农历正月初一");
		for (int i = 0; i < keys.length; i++) {
			data.put(keys[i], "值" + i);
		}
		AlmanacActivity activity = start(new JSONObject().put("data", data).toString());

		// The title text is the TitleBar's second child.
		assertEquals(activity.getString(R.string.almanac), text(((TitleBar) activity.findViewById(R.id.almanac_titlebar)).getChildAt(1)));
		LinearLayout container = activity.findViewById(R.id.ll_almanac);
		// The layout nests as ll_almanac, then a ScrollView, then a LinearLayout. Its first child
		// is the date line, and each later child is a row of label then value.
		LinearLayout rows = (LinearLayout) ((ScrollView) container.getChildAt(0)).getChildAt(0);
		assertEquals(1 + labels.length, rows.getChildCount());
		assertEquals("2024年2月10日 星期六 农历正月初一", text(rows.getChildAt(0)));
		for (int i = 0; i < labels.length; i++) {
			LinearLayout row = (LinearLayout) rows.getChildAt(i + 1);
			// Each label is shown with a ": " suffix.
			assertEquals(labels[i] + ": ", text(row.getChildAt(0)));
			assertEquals("值" + i, text(row.getChildAt(1)));
		}

		// an extra without the jsPosition object shows no rows
		data.remove("jsPosition");
		container = start(new JSONObject().put("data", data).toString()).findViewById(R.id.ll_almanac);
		assertEquals(0, container.getChildCount());
	}
}

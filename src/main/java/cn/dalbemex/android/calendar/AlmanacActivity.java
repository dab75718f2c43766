/*
 * Shows one day's almanac from a JSON string passed in the "almanac_content" intent extra.
 * onCreate parses the string, builds a scroll view containing a centered date line and one
 * label/value row per almanac field, and adds it to the ll_almanac container. Labels are Chinese
 * strings held in the code. Values are looked up in the JSON "data" object under keys held in a
 * parallel array. Parse errors are only printed.
 */
package cn.dalbemex.android.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.TitleBar;
import cn.yuyan.android.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AlmanacActivity extends Activity {

    private TitleBar titleBar;
    private LinearLayout container;
    private String tag = "AlmanacActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_almanac);
        // The extra must be a JSON object whose "data" object holds sDateInfo, a jsPosition object
        // and every key in almanacENText. If any of them is missing, a JSONException is thrown.
        // The scroll view is only added to the container as the last step, so in that case nothing
        // below the title bar appears.
        String content = getIntent().getStringExtra("almanac_content");
        titleBar = (TitleBar) findViewById(R.id.almanac_titlebar);
        // Assumes the TitleBar's second child is a TextView. Any other child type at index 1
        // throws ClassCastException.
        TextView title = (TextView) titleBar.getChildAt(1);
        title.setText(R.string.almanac);
        try {
            JSONObject almanac = new JSONObject(content);
            JSONObject data = almanac.getJSONObject("data");
            JSONObject jsPosition = data.getJSONObject("jsPosition");
            // The two arrays are paired by index: row i shows almanacCNText[i] followed by the
            // data value under almanacENText[i]. They must keep the same length and order.
            final String[] almanacCNText = {"岁次", "宜", "忌", "冲", "吉神移趋", "凶神移趋", "胎神方位", "彭祖百忌", "星宿名称", "星宿解释"};
            final String[] almanacENText = {"sScExp", "sAppropriate", "sQuit", "sCrash", "sJsYqExp", "sXsYqExp", "sTsFwExp", "sPzBjExp", "sSrXzName", "sSrXzExp"};
            container = (LinearLayout) findViewById(R.id.ll_almanac);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            ScrollView scrollView = new ScrollView(this);
            scrollView.setLayoutParams(lp);
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout textLayout = new LinearLayout(this);
            // A single 10dp value converted to pixels. It is reused for the inner layout's padding
            // on every side and for the date line's top padding.
            int padding = ToolUtils.dip2px(10, this);
            textLayout.setLayoutParams(fp);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setPadding(padding, padding, padding, padding);
            scrollView.addView(textLayout);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView sDate = new TextView(this);
            sDate.setTextSize(ToolUtils.dip2px(10, this));
            sDate.setTextColor(0xff895135);
            sDate.setText(data.getString("sDateInfo"));
            sDate.setLayoutParams(lparams);
            sDate.setPadding(0, padding, 0, 0);
            sDate.setGravity(Gravity.CENTER_HORIZONTAL);
            textLayout.addView(sDate);
            for (int i = 0; i < almanacCNText.length; i++) {
                LinearLayout layout = new LinearLayout(this);
                layout.setLayoutParams(lparams);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // From here on lparams is wrap-content. The first row layout keeps the full-width
                // parameters assigned before the loop, while every later row and all label and
                // value views share this one instance.
                lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tCNTextView = new TextView(this);
                tCNTextView.setTextSize(ToolUtils.dip2px(12, this));
                tCNTextView.setTextColor(0xfffb2d0b);
                tCNTextView.setText(almanacCNText[i] + ": ");
                tCNTextView.setLayoutParams(lparams);
                TextView tENTextView = new TextView(this);
                tENTextView.setTextSize(ToolUtils.dip2px(10, this));
                tENTextView.setTextColor(0xff895135);
                tENTextView.setText(data.getString(almanacENText[i]));
                tENTextView.setLayoutParams(lparams);
                layout.addView(tCNTextView);
                layout.addView(tENTextView);
                textLayout.addView(layout);
            }
            container.addView(scrollView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

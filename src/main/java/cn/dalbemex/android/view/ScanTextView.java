/*
 * TextView row showing a path string, styled in code with equal padding from one dimension
 * resource, 16sp black text, a list-item selector background and vertical centering.
 */
package cn.dalbemex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

public class ScanTextView extends TextView {
    public ScanTextView(Context context, String path) {
        super(context);
        // getDimension returns pixels as a float; each cast truncates it.
        setPadding((int) getResources().getDimension(R.dimen.scan_tv), (int) getResources().getDimension(R.dimen.scan_tv),
                (int) getResources().getDimension(R.dimen.scan_tv), (int) getResources().getDimension(R.dimen.scan_tv));
        setTextSize(16);
        setTextColor(getResources().getColor(R.color.black));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_listview_item));
        setGravity(Gravity.CENTER_VERTICAL);
        setText(path);

    }

    /**
     * Inflated instances skip that styling and take only their XML attributes.
     */
    public ScanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }
}

/*
 * Builds a full-width bottom popup holding a cancel button, previous- and next-chapter buttons and
 * a jump seek bar, and routes all of their clicks and seek events to listeners supplied by the
 * caller. The constructor points a small angle image at one fifth-width slot of the screen, using
 * the screen width from the ReadSettings singleton. The caller then uses setJumpProgress to move
 * the bar and setChapterButtonsVisible to show or hide both chapter buttons together.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.yuyan.android.activity.R;

public class JumpPopup extends PopupWindow {

    private final String TAG = "PopViewHandle";
    private Button prevChapButton;
    private SeekBar jumpSeekBar;
    private Button nextChapButton;

    public JumpPopup(Activity activity, View.OnClickListener btnListener, SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        super(activity);

        View contentView = View.inflate(activity, R.layout.popview_jump, null);
        View ivHandleAngle = contentView.findViewById(R.id.iv_handle_angle);
        ReadSettings readSetting = ReadSettings.getInstance(activity);
        int screenWidth = readSetting.screenWidth;
        Resources res = activity.getResources();
        int dp_angle_width = (int) res.getDimension(R.dimen.dp_angle_width);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp_angle_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is split into five slots, and 3.5 slots is the centre of the fourth. For
        // example, 1080 / 5 = 216 (integer division), 216 * 3.5 = 756, and minus half of a 40 px
        // angle gives 736.
        params.leftMargin = (int) (((screenWidth / 5) * 3.5) - dp_angle_width / 2.0);
        params.topMargin = (int) res.getDimension(R.dimen.dp_angle_topmargin);

        ivHandleAngle.setLayoutParams(params);

        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Outside touches combined with a non-null background drawable let a tap outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.color_transparent));

        View btn_cancle = contentView.findViewById(R.id.btn_jump_cancle);
        btn_cancle.setOnClickListener(btnListener);
        nextChapButton = (Button) contentView.findViewById(R.id.btn_jump_next_chap);
        nextChapButton.setOnClickListener(btnListener);
        prevChapButton = (Button) contentView.findViewById(R.id.btn_jump_prechap);
        prevChapButton.setOnClickListener(btnListener);


        jumpSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_read_jump);
        jumpSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    public void setJumpProgress(int progress) {
        jumpSeekBar.setProgress(progress);
    }

    /**
     * 是否可见 章节跳转按钮
     *
     * @param visible : 是否可见
     */
    public void setChapterButtonsVisible(boolean visible) {
        if (visible) {
            nextChapButton.setVisibility(View.VISIBLE);
            prevChapButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row gives their space back to the seek bar and
            // the cancel button.
            nextChapButton.setVisibility(View.GONE);
            prevChapButton.setVisibility(View.GONE);
        }
    }
}

/*
 * Builds the bottom popup for font size, line spacing, brightness and background theme. The font,
 * spacing and theme-container clicks go to the caller's listener, the brightness bar uses
 * BrightnessSeekListener, and the five theme swatches are handled by onClick here. A swatch tap
 * stores the matching theme in the ReadSettings singleton and repaints the anchor's background. It
 * then moves the highlight, resets the brightness icon and the read scene, and clicks the theme
 * container in code, so the caller's listener also runs.
 */
package com.bellaria.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.yuyan.android.activity.R;

import com.bellaria.activity.ReadBookActivity;

public class ThemePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Parallel arrays: swatch i shows drawable i. Together they cover THEMES entries 0 to 4, and
     * the sixth theme has no swatch.
     */
    public static final int[] THEME_IDS = {R.id.iv_theme1, R.id.iv_theme2, R.id.iv_theme3, R.id.iv_theme4, R.id.iv_theme5};
    public static final int[] THEME_DRAWABLES = {R.drawable.r_theme_01
            , R.drawable.r_theme_2,
            R.drawable.r_theme_3, R.drawable.r_theme_4, R.drawable.r_theme_15};
    private final String TAG = "PopViewHandle";
    private View selectedThemeView;//当前选中主题View
    private ReadBookActivity activity;
    private View anchorView;
    private SeekBar brightnessBar;
    private LinearLayout themeContainer;
    /**
     * Package-private so that BrightnessSeekListener can save the brightness through it.
     */
    ReadSettings readSetting;

    public ThemePopup(Activity activity, View.OnClickListener btnListener, OnDismissListener dismissListener, View anchorView) {
        super(activity);
        // onClick repaints the anchor view's background and looks up the brightness icon in it.
        this.anchorView = anchorView;
        // The cast requires a ReadBookActivity. Any other activity throws ClassCastException here.
        this.activity = (ReadBookActivity) activity;
        readSetting = ReadSettings.getInstance(this.activity);

        View contentView = View.inflate(activity, R.layout.popview_theme, null);
        View ivHandleAngle = contentView.findViewById(R.id.iv_handle_angle);

        int screenWidth = ReadSettings.getInstance(activity).screenWidth;
        Resources res = activity.getResources();
        int dp_angle_width = (int) res.getDimension(R.dimen.dp_angle_width);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp_angle_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Points the angle at the second of five slots. For example, 216 * 1.5 = 324, minus half
        // of a 40 px angle gives 304.
        params.leftMargin = (int) (((screenWidth / 5) * 1.5) - dp_angle_width / 2.0);
        params.topMargin = (int) res.getDimension(R.dimen.dp_angle_topmargin);

        ivHandleAngle.setLayoutParams(params);

        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.color_transparent));

        //--------字体和行间距按钮
        View btn_font_large = contentView.findViewById(R.id.btn_font_large);
        btn_font_large.setOnClickListener(btnListener);
        View btn_font_small = contentView.findViewById(R.id.btn_font_small);
        btn_font_small.setOnClickListener(btnListener);
        View btn_linespace0 = contentView.findViewById(R.id.btn_linespace0);
        btn_linespace0.setOnClickListener(btnListener);
        View btn_linespace1 = contentView.findViewById(R.id.btn_linespace1);
        btn_linespace1.setOnClickListener(btnListener);
        View btn_linespace2 = contentView.findViewById(R.id.btn_linespace2);
        btn_linespace2.setOnClickListener(btnListener);
        //----------------------------------------------------
        //------主题容器
        brightnessBar = (SeekBar) contentView.findViewById(R.id.seekbar_brightness);
        // Starts the bar at the saved brightness. On a first run this is the stored default of -1.
        brightnessBar.setProgress(readSetting.getBrightness());
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(ThemePopup.this, activity));
        themeContainer = (LinearLayout) contentView.findViewById(R.id.ll_theme_container);
        themeContainer.setOnClickListener(btnListener);

        // The caller's dismiss listener is told whenever the popup closes, including after an
        // outside tap.
        setOnDismissListener(dismissListener);


        // Highlights the swatch whose drawable matches the current theme. If none matches, as with
        // the sixth theme, selectedThemeView stays null and a tap has no highlight to clear.
        for (int i = 0; i < THEME_DRAWABLES.length; i++) {
            // THEME_IDS must be at least as long as THEME_DRAWABLES, because the loop indexes both
            // arrays with the same i.
            View theme_view = contentView.findViewById(THEME_IDS[i]);

            theme_view.setOnClickListener(ThemePopup.this);
            if (readSetting.getTheme().backgroundRes == THEME_DRAWABLES[i]) {

                selectedThemeView = theme_view;
                Log.i(TAG, "preView = " + selectedThemeView);
                theme_view.setBackgroundResource(R.drawable.r_book_theme_sellect);
            } else {
                theme_view.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "=====preView = " + selectedThemeView);

        // Each swatch id selects THEMES entry 0 to 4 in order. The highlight handling in every
        // case is the same.
        switch (view.getId()) {
            case R.id.iv_theme1:
                //设置主题
                readSetting.setTheme((ReadTheme) ReadTheme.THEMES.get(0));
                anchorView.setBackgroundResource(readSetting.getTheme().backgroundRes);

                //设置view选中图片
                view.setBackgroundResource(R.drawable.r_book_theme_sellect);
                //设置原view图片为透明
                if (selectedThemeView != null) selectedThemeView.setBackgroundColor(android.R.color.transparent);
                break;
            case R.id.iv_theme2:
                readSetting.setTheme((ReadTheme) ReadTheme.THEMES.get(1));
                anchorView.setBackgroundResource(readSetting.getTheme().backgroundRes);

                view.setBackgroundResource(R.drawable.r_book_theme_sellect);
                if (selectedThemeView != null) selectedThemeView.setBackgroundColor(android.R.color.transparent);
                break;
            case R.id.iv_theme3:
                readSetting.setTheme((ReadTheme) ReadTheme.THEMES.get(2));
                anchorView.setBackgroundResource(readSetting.getTheme().backgroundRes);
                view.setBackgroundResource(R.drawable.r_book_theme_sellect);
                if (selectedThemeView != null) selectedThemeView.setBackgroundColor(android.R.color.transparent);
                break;
            case R.id.iv_theme4:
                readSetting.setTheme((ReadTheme) ReadTheme.THEMES.get(3));
                anchorView.setBackgroundResource(readSetting.getTheme().backgroundRes);
                view.setBackgroundResource(R.drawable.r_book_theme_sellect);
                if (selectedThemeView != null) selectedThemeView.setBackgroundColor(android.R.color.transparent);
                break;
            case R.id.iv_theme5:
                readSetting.setTheme((ReadTheme) ReadTheme.THEMES.get(4));
                anchorView.setBackgroundResource(readSetting.getTheme().backgroundRes);
                view.setBackgroundResource(R.drawable.r_book_theme_sellect);
                if (selectedThemeView != null) selectedThemeView.setBackgroundColor(android.R.color.transparent);
                break;

            // Any other id skips the theme change but still runs the common steps below.
            default:
                break;
        }
        //所有主题的黎明模式变暗黑
        ImageView ivLight = (ImageView) anchorView.findViewById(R.id.iv_brightness);
        // Reached after every click, so any theme change also resets the brightness icon to this
        // drawable.
        ivLight.setImageResource(R.drawable.r_book_menubar_bottom_layout_ib_light_h);
        // The read scene is committed as 0 alongside the theme.
        readSetting.setReadScene(0);
        // Sends a click through the caller's listener, as if the user had tapped the theme
        // container.
        themeContainer.performClick();
        // Updated last, so the next tap clears this swatch's highlight rather than the previous
        // one.
        selectedThemeView = view;
    }

}

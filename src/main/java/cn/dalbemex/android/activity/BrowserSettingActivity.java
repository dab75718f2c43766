/*
 * Shows and edits browser preferences held in the shared AppSettings instance. onCreate loads the
 * layout, gets that instance and calls refreshSettings, which paints each row's label or on/off
 * checkbox drawable from the stored values. Taps handled by doClick either flip a boolean setting
 * and repaint the row at once, or open a popup, CustomDialog or another activity; the popup and
 * dialog listeners are built with this activity and, for popups, the tapped view. The static
 * finishOnPause flag makes onPause close the screen while it is true, and onActivityResult sets it
 * back to true before applying a picked wallpaper image.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.popup.ClearDataPopup;
import cn.dalbemex.android.popup.FontSizePopup;
import cn.dalbemex.android.popup.FontSkinPopup;
import cn.dalbemex.android.popup.UserAgentPopup;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomDialog;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.demo.floatwindowdemo.FloatWindowHelper;
import com.demo.floatwindowdemo.FloatWindowService;
import com.slidingmenu.ui.MainFragment;

import java.util.ArrayList;
import java.util.List;

public class BrowserSettingActivity extends Activity {

    /**
     * Read in onPause: while true, the activity finishes whenever it is paused; onActivityResult
     * resets it to true. Being public and static, it can be set from outside this class.
     */
    public static boolean finishOnPause = true;

    /**
     * Obtained in onCreate and null until then, so refreshSettings and doClick must not run
     * earlier.
     */
    AppSettings settings ;
    /**
     * Title bar whose background refreshSettings swaps to match the skin.
     */
    LinearLayout titleBar;

    /**
     * 重新加载配置项
     */
    final void refreshSettings(){
        // One TextView variable is reused for each labelled row in turn.
        TextView textView = null;

        textView = (TextView) findViewById(R.id.tv_font_size);
        // Font size index 0, 1 or 2 maps to the small, normal and big labels; any other value
        // leaves the label as laid out.
        switch (settings.getFontSize()) {
            case 0:
                textView.setText(R.string.font_small);
                break;
            case 1:
                textView.setText(R.string.font_normal);
                break;
            case 2:
                textView.setText(R.string.font_big);
                break;

            default:
                break;
        }
        textView = (TextView) findViewById(R.id.tv_font_skin);
        // Skin index 0 to 2 picks the label. Index 3, stored after choosing a local image in
        // onActivityResult, matches no case, so the label stays as it was.
        switch (settings.getSkin()) {
            case 0:
                textView.setText(R.string.skin_moren);
                break;
            case 1:
                textView.setText(R.string.skin_qingxin);
                break;
            case 2:
                textView.setText(R.string.skin_fugu);
                break;

            default:
                break;
        }
        titleBar = (LinearLayout) findViewById(R.id.about_titlebar);
        // Only skins 1 and 2 swap the title bar background; skin 0 and the local-image skin 3 keep
        // the layout's own background.
        switch (settings.getSkin()) {
        case 1:
            titleBar.setBackgroundResource(R.drawable.skin_top2);
            break;
        case 2:
            titleBar.setBackgroundResource(R.drawable.skin_top3);
            break;

        default://保存原来的头
            break;
        }

        textView = (TextView) findViewById(R.id.tv_UA);
        // User agent index 0, 1 or 2 selects one of three labels; other values change nothing.
        switch (settings.getUserAgent()) {
        case 0:
            textView.setText(R.string.Preferences_UA_mobile);
            break;
        case 1:
            textView.setText(R.string.Preferences_UA_iphone);
            break;
        case 2:
            textView.setText(R.string.Preferences_UA_desk);
            break;

        default:
            break;
        }
        // Each boolean row shows its state as a right-side compound drawable, on or off. doClick
        // sets the same pair when a row is tapped, so both places must use the same drawables.
        if(settings.isJavaScriptEnabled()){
            ((TextView)findViewById(R.id.tv_enable_js)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_enable_js)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        if(settings.isLoadImages()){
            ((TextView)findViewById(R.id.tv_enable_load_img)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_enable_load_img)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        // The float-window row mirrors isDesktopMode, which doClick also uses to start or stop
        // FloatWindowService.
        if(settings.isDesktopMode()){
            ((TextView)findViewById(R.id.tv_enable_load_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_enable_load_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        if(settings.isEnableTraceless()){
            ((TextView)findViewById(R.id.tv_set_traceless)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_set_traceless)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        //表单数据
        if(settings.isSaveFormData()){
            ((TextView)findViewById(R.id.tv_set_formdata)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_set_formdata)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        //保存密码
        if(settings.isSavePassword()){
            ((TextView)findViewById(R.id.tv_set_save_password)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_set_save_password)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }
        //保存Cookie信息
        if(settings.isAcceptCookie()){
            ((TextView)findViewById(R.id.tv_set_save_cookie)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
        }else{
            ((TextView)findViewById(R.id.tv_set_save_cookie)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
        }

    }



    /**
     * Dispatches on the clicked view's id. Boolean rows read the current value, store its
     * opposite, then set the matching drawable on the same view, so a tap on a row that is on
     * turns it off. Popup rows build the popup with the current stored index, show it centred on
     * the tapped view, then attach a listener that receives this activity, the view and the popup.
     */
    public void doClick(View view){
        Logger.infoObject(this, "doClick>>>" + view);
        switch (view.getId()) {
        case R.id.set_font_size:// 字体大小
            final FontSizePopup fontSize = new FontSizePopup(this,
                    settings.getFontSize());
            fontSize.showAtLocation(view, Gravity.CENTER, 0, 0);
            fontSize.setCheckedListener(new FontSizeCheckListener(this, view, fontSize));

            break;
        case R.id.set_font_skin:// 皮肤
            final FontSkinPopup fontSkin = new FontSkinPopup(this,
                    settings.getSkin());
            fontSkin.showAtLocation(view, Gravity.CENTER, 0, 0);
            fontSkin.setCheckedListener(new SkinCheckListener(this, view
                    , fontSkin)
            );
            break;
        case R.id.set_clear_data:// 清除数据
            ClearDataPopup clear = new ClearDataPopup(this);
            clear.showAtLocation(view, Gravity.CENTER, 0, 0);
            break;
        case R.id.tv_set_traceless://无痕浏览
            if(settings.isEnableTraceless()){
                settings.setEnableTraceless(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setEnableTraceless(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_enable_load_img://是否启动加载图片
            if(settings.isLoadImages()){
                settings.setLoadImages(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setLoadImages(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_enable_load_float:
        	// Unlike the other toggles, this branch repaints the row by looking it up by id.
        	// Turning off also removes the float window, stops FloatWindowService and shows a
        	// toast saying the change takes effect after leaving the browser; turning on only
        	// starts the service.
        	if(settings.isDesktopMode()){
            	settings.setDesktopMode(false);
                ((TextView)findViewById(R.id.tv_enable_load_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
                FloatWindowHelper.removeFloatWindow(this);
                stopService(new Intent(this,FloatWindowService.class));
                Toast.makeText(this, "关闭成功，退出浏览器后生效", Toast.LENGTH_LONG).show();
            }else{
                settings.setDesktopMode(true);
                ((TextView)findViewById(R.id.tv_enable_load_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            	startService(new Intent(this,FloatWindowService.class));
            }
        	break;
        case R.id.set_item_ua://UA(userAgent --用户代理)
            UserAgentPopup userAgent = new UserAgentPopup(BrowserSettingActivity.this,
                                                            settings.getUserAgent());
            userAgent.showAtLocation(view, Gravity.CENTER, 0, 0);
            userAgent.setCheckedListener(new UserAgentCheckListener(
                    this, view
                    , userAgent)
                    );
            break;
        case R.id.tv_set_formdata://表单数据
            if(settings.isSaveFormData()){
                settings.setSaveFormData(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setSaveFormData(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_set_save_cookie:// 保存Cookie
            if(settings.isAcceptCookie()){
                settings.setAcceptCookie(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setAcceptCookie(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_set_save_password:// 保存密码
            if(settings.isSavePassword()){
                settings.setSavePassword(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setSavePassword(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_enable_js:// JavaScript设置
            if(settings.isJavaScriptEnabled()){
                settings.setJavaScriptEnabled(false);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_off, 0);
            }else{
                settings.setJavaScriptEnabled(true);
                ((TextView)view).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_setting_checkbox_on, 0);
            }
            break;
        case R.id.tv_set_default_browser:// 默认浏览器
            // Default-browser check: a browsable VIEW intent for an http address is resolved to
            // every activity that can handle it.
            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            						 intent.addCategory(Intent.CATEGORY_BROWSABLE);
            						 intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri content_uri_browsers = Uri.parse("http://www.portal.example");
            						 intent.setDataAndType(content_uri_browsers, null);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            int count = list.size();
            for(int i=0;i<count;i++){
                ResolveInfo info = list.get(i);
                String lunchPkg = info.activityInfo.packageName;
                List localList = new ArrayList();
    			ArrayList filters = new ArrayList();
    			// For each handler package, getPreferredActivities fills localList with that
    			// package's preferred activities; a non-empty list means that package is set as a
    			// default.
    			pm.getPreferredActivities(filters, localList, lunchPkg);
    			Logger.errorObject(this, " outActivities = " + localList
    					+ " outFilters = " + filters);
    			// localList.size() > 0，说明存在默认浏览器
    			if (localList.size() > 0) {
    				// If the package with a preference is this app, only a toast is shown.
    				// Otherwise the dialog's confirm listener is given that other package's name.
    				if(lunchPkg.equals(getPackageName())){//如果已经是默认浏览器
        				Toast.makeText(this,"已经是默认浏览器",3000).show();	
        				return ;
        			}
                   CustomDialog.Builder ibuilder = new CustomDialog.Builder(
 					this);
                   ImageView viewMes = new ImageView(this);
                   viewMes
 							.setImageResource(R.drawable.set_browser_tips_v4);
                   ibuilder.setTitle("清除默认浏览器");
                   ibuilder.setContentView(viewMes);
                   ibuilder.setPositiveButton("确认清除", new ConfirmActionListener(BrowserSettingActivity.this, lunchPkg)
                                )
                                .setNegativeButton("取消", new DialogDismissListener(BrowserSettingActivity.this))
                                .create().show();
    				// Returns at the first package found with a preference, so later handlers are
    				// not checked and the chooser dialog below is skipped.
    				return;
    			}
            }
            // Reached only when no handler has a preferred activity; the confirm listener receives
            // the same browsable intent.
            CustomDialog.Builder chooseBuilder = new CustomDialog.Builder(
					this);
            ImageView chooseTips = new ImageView(this);
            chooseTips
					.setImageResource(R.drawable.set_browser_tips_v2);
            chooseBuilder.setTitle("选择默认浏览器");
            chooseBuilder.setContentView(chooseTips);
            chooseBuilder.setPositiveButton(
                            "确认",
                            new RestartActivityListener(this, intent)
                    )
                    .create().show();
            break;
        case R.id.tv_set_reset:// 重置
            // Nothing is reset here; the work is left to ResetConfirmListener, which runs only if
            // the user confirms.
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(
                                                                    this);
            ibuilder.setTitle("重置");
            ibuilder.setMessage("重置为默认设置");
            ibuilder.setPositiveButton("确认", new ResetConfirmListener(this))
                        .setNegativeButton("取消", new CancelDialogListener(this)
                            ).create().show();

                break;
            case R.id.tv_set_feedback:// 反馈
            // Feedback and About open their own activities; with finishOnPause true, the pause
            // that follows finishes this screen.
            startActivity(new Intent(this,FeedbackActivity.class));
            break;
            case R.id.tv_set_about:// 关于我们
            	startActivity(new Intent(this,AboutActivity.class));
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	// Reset first, so later pauses finish the activity again whatever the request was.
    	finishOnPause = true;
        // Request code 1 is an image pick. Its path is read from the DATA column of the first
        // returned row.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            Cursor c = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            // Reads the first row's only column, the DATA path requested in the query.
            c.moveToFirst();
            String imagePath = c.getString(0);
            c.close();
            Logger.debug(this, "imageFilePath --------------->   "+imagePath);
            settings.setLocalSkin(imagePath);
            // Skin index 3 marks the local image, which the skin cases in refreshSettings do not
            // cover.
            settings.setSkin(3);
            // When the static home layout is null, only the settings are saved and the screen
            // closes. Otherwise the image is also applied to the home layout at once, along with a
            // fixed top-bar background.
            if (MainFragment.homeLayout == null) {
                finish();
                return;
            }
            MainFragment.homeLayout.setBackgroundDrawable(Drawable.createFromPath(imagePath));
            MainFragment.topSearchLayout.setBackgroundResource(R.drawable.bg_top_navigator2);
            Toast.makeText(this, "本地壁纸已应用", 2).show();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish() then overridePendingTransition, so the close uses these two animations.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.overview_ipon_out,
                R.anim.overview_ipon_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_setting);
        // Settings must be fetched before refreshSettings, which reads every value from it.
        settings = AppSettings.getInstance(this);
        refreshSettings();//重新加载
    }

    @Override
    protected void onPause() {
        // Reports the pause to StatService, then finishes if finishOnPause is set, so leaving for
        // another screen closes the settings.
        StatService.onPause(this);
        if (finishOnPause) {
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
}

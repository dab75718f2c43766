/*
 * Persists browser preferences (font size, user agent, cookies, JavaScript, images, saved
 * passwords and form data, night mode, skins, desktop mode) in the private "setting"
 * SharedPreferences file through one shared instance. Each setter writes with commit. The setters
 * for font size, user agent, passwords, form data, images and JavaScript also push the new value
 * to each open web tab in TabManager.tabs, and the cookie setter applies it through CookieManager.
 * Getters read the same keys with their own defaults, and reset clears the file and re-applies the
 * defaults to the open tabs.
 */
package cn.dalbemex.android.activity.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;

import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.CustomWebView;

import java.util.List;

/**
 * 记录app设置信息。包括皮肤，字体大小等。采用Android SharedPreferences保存设置。
 */
public class AppSettings {

    private SharedPreferences prefs;
    /**
     * Created by the first getInstance call, so the context passed then decides which preferences
     * file is bound; context arguments in later calls are ignored.
     */
    private static AppSettings instance;
    private final String prefsName = "setting";
    private final String localSkinKey = "SKIN_BENDI";

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public void setFontSize(int fontSize) {
        // commit writes synchronously before the loop, so a later getFontSize sees the new value.
        // Out-of-range values are stored as given but shown as NORMAL: setFontSize(5) saves 5 and
        // the tabs get NORMAL.
        prefs.edit().putInt("FONT_SIZE", fontSize).commit();
        List tabs = TabManager.getInstance().tabs;
        // Index 0 of tabs holds the first page, which showTab handles separately and which need
        // not be a CustomWebView, so every per-tab loop here starts at 1.
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            switch (fontSize) {
                case 0:
                    webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                    break;
                case 1:
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    break;
                case 2:
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                    break;
                default :
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                    break;
            }
        }
    }

    public void setLocalSkin(String skin) {
        prefs.edit().putString(localSkinKey,skin).commit();
    }

    public void setEnableTraceless(boolean enable) {
        prefs.edit().putBoolean("ENABLE_TRACELESS", enable).commit();
    }

    public boolean isEnableTraceless() {
        return prefs.getBoolean("ENABLE_TRACELESS", false);
    }

    public void setUserAgent(int whichUA) {
        prefs.edit().putInt("UA", whichUA).commit();
        List tabs = TabManager.getInstance().tabs;
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            // 0, 1 and 2 select mobileUserAgent, iphoneUserAgent and desktopUserAgent in that
            // order. Any other stored value falls back to mobileUserAgent, matching getUserAgent's
            // default of 0.
            switch (whichUA) {
                case 0:
                    webView.getSettings().setUserAgentString(Constants.mobileUserAgent);
                    break;
                case 1:
                    webView.getSettings().setUserAgentString(Constants.iphoneUserAgent);
                    break;
                case 2:
                    webView.getSettings().setUserAgentString(Constants.desktopUserAgent);
                    break;
                default:
                    webView.getSettings().setUserAgentString(Constants.mobileUserAgent);
                    break;
            }
        }
    }

    public void setNightMode(boolean night) {
        prefs.edit().putBoolean("night", night).commit();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night", false);
    }

    public void setSkin(int skinIndex) {
        prefs.edit().putInt("SKIN", skinIndex).commit();
    }

    public void setAcceptCookie(boolean isAcceptCookie) {
        Logger.infoObject(this,"接受cookie >> "+ isAcceptCookie);
        prefs.edit().putBoolean("ACCEPT_COOKIE", isAcceptCookie).commit();
        // Cookie acceptance is process-wide in CookieManager, so it is applied once rather than
        // per tab. The sync call expects CookieSyncManager.createInstance to have run earlier in
        // the process.
        CookieManager.getInstance().setAcceptCookie(isAcceptCookie);
        CookieSyncManager.getInstance().sync();
    }

    public boolean isAcceptCookie() {
        return prefs.getBoolean("ACCEPT_COOKIE", true);
    }

    public void setSavePassword(boolean isSavePassword) {
        prefs.edit().putBoolean("ENABLE_SAVE_PASSWORD", isSavePassword).commit();
        List tabs = TabManager.getInstance().tabs;
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            webView.getSettings().setSavePassword(isSavePassword);
        }
    }

    public boolean isSavePassword() {
        return prefs.getBoolean("ENABLE_SAVE_PASSWORD", true);
    }

    public void setSaveFormData(boolean isSaveFormData) {
        prefs.edit().putBoolean("ENABLE_SAVE_FORMDATA", isSaveFormData).commit();
        List tabs = TabManager.getInstance().tabs;
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            webView.getSettings().setSaveFormData(isSaveFormData);
        }
    }

    public boolean isSaveFormData() {
        return prefs.getBoolean("ENABLE_SAVE_FORMDATA", true);
    }

    public void setLoadImages(boolean isLoadImages) {
        prefs.edit().putBoolean("ENABLE_LOAD_IMG", isLoadImages).commit();
        List tabs = TabManager.getInstance().tabs;
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            webView.getSettings().setLoadsImagesAutomatically(isLoadImages);
        }
    }

    public boolean isLoadImages() {
        return prefs.getBoolean("ENABLE_LOAD_IMG", true);
    }

    public void setJavaScriptEnabled(boolean isJavaScriptEnabled) {
        prefs.edit().putBoolean("ENABLE_JS", isJavaScriptEnabled).commit();
        List tabs = TabManager.getInstance().tabs;
        for (int i = 1; i < tabs.size(); i++) {
            CustomWebView webView = (CustomWebView) tabs.get(i);
            webView.getSettings().setJavaScriptEnabled(isJavaScriptEnabled);
        }
    }

    public boolean isJavaScriptEnabled() {
        return prefs.getBoolean("ENABLE_JS", true);
    }

    public int getFontSize() {
        return prefs.getInt("FONT_SIZE", 1);
    }

    // 是否是桌面模式
    public void setDesktopMode(boolean isDesktopMode) {
        prefs.edit().putBoolean("DESTOP", isDesktopMode).commit();
    }

    public int getUserAgent() {
        return prefs.getInt("UA", 0);
    }

    public void reset() {
        // Clearing must come first so that every getter below returns its built-in default:
        // cookies, JavaScript, images, form data and passwords true, traceless false, font size 1,
        // user agent 0. Each setter then writes that default back and pushes it to the open tabs.
        prefs.edit().clear().commit();
        // Night mode, skin, local skin and desktop mode are not rewritten; after the clear they
        // simply report their defaults until set again.
        setAcceptCookie(isAcceptCookie());
        setJavaScriptEnabled(isJavaScriptEnabled());
        setLoadImages(isLoadImages());
        setSaveFormData(isSaveFormData());
        setSavePassword(isSavePassword());
        setEnableTraceless(isEnableTraceless());
        setFontSize(getFontSize());
        setUserAgent(getUserAgent());
    }

    public int getSkin() {
        return prefs.getInt("SKIN", 0);
    }

    public String getLocalSkin() {
        // Returns null when no local skin has been saved.
        return prefs.getString(localSkinKey, null);
    }

    public boolean isDesktopMode() {
        // Unlike the other switches, this one defaults to true when the key has never been
        // written.
        return prefs.getBoolean("DESTOP", true);
    }
}

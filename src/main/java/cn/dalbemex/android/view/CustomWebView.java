package cn.dalbemex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.VideoView;
import android.widget.ZoomButtonsController;

import cn.dalbemex.android.activity.VideoPlayActivity;
import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ImagePicker;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.yuyan.android.activity.R;

import com.slidingmenu.ui.MainFragment;

import java.lang.reflect.Field;

/**
 * 
 * 基于webview的自定义webView
 * 
 * 
 */
public class CustomWebView extends WebView {
	
	private final String TAG = "CustomWebView";
	
	public String webUrl;
	public String webTitle;
	public Bitmap webIcon;
	
	Context context;
	public boolean isInitState=true;
	Handler handle=new MainHandler(this);  
	MainFragment mFragment;

	/** 选择文本 提示语言 . */
	static final String ITEM_OPEN_NEW_WINDOW = "在新窗口中打开";
	static final String ITEM_COPY_LINK = "复制链接";
	static final String ITEM_SELECT_TEXT = "选择文本";
	static final String ITEM_DOWNLOAD_LINK = "下载链接";
	static final String ITEM_SAVE_IMAGE = "保存图片";
	static final String ITEM_OPEN_BACKGROUND = "后台打开";
	static final String ITEM_OPEN_IMAGE = "新窗口打开图片";
	static final String ITEM_SEND_MAIL = "发送邮件:";
	static final String ITEM_DIAL = "点击我拨打:";
	static final String ITEM_OPEN_MAP = "打开地图:";

	
	VerticalPopMenu vPopMenu;

	static final int DOWN_ZIP = 0x00;
	static final int DOWN_IMG = 0x01;

	public boolean isBackToHomePage;
	String longClickLink;
	private int len;

	public static ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE = 10086;
	public static final int REQ_CAMERA = 10087;
	public static final int REQ_CHOOSE = 10088;
	public static final int REQ_FILE = 10089;

	/**
	 * 构造函数 .
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	/**
	 * Instantiates a new custom web view.
	 * 
	 * @param context
	 *            the context
	 */
	public CustomWebView(Fragment context) {
		super(context.getActivity());
		this.context =context.getActivity();
		mFragment = (MainFragment) context;
		initWebView();
	}

	private AdapterView.OnItemClickListener verMenuListener = new MenuItemListener(this);

	AppSettings setting;

	private void initWebView() {
		setting = AppSettings.getInstance(getContext());
		CookieManager.getInstance().setAcceptCookie(setting.isAcceptCookie()); // 设置cookie是否启动
		try {
			WebIconDatabase.getInstance().open(context.getDir("icons", Context.MODE_PRIVATE).getPath());// 保存图标
		} catch (UnsupportedOperationException e) {
			// A host without a WebView provider (Robolectric) has no icon database.
			Logger.warn(this, "WebIconDatabase: " + e);
		}
		String items[] = new String[4];
		vPopMenu = new VerticalPopMenu(context, items, verMenuListener);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		enablePlatformNotifications();

		final WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(setting.isJavaScriptEnabled());
		webSettings.setLoadsImagesAutomatically(setting.isLoadImages());
		webSettings.setSaveFormData(setting.isSaveFormData());
		webSettings.setSavePassword(setting.isSavePassword());
		if (ToolUtils.getSdkVersion() > Build.VERSION_CODES.FROYO) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webSettings.setUseWideViewPort(true); // 可缩放
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		setUA(webSettings);
		setTextSize(webSettings);

		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/database_name");

		webSettings.setAppCacheEnabled(true);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 1.支持缩放功能
		webSettings.setSupportZoom(true);
		// 2.设置默认缩放控件
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		Logger.warn(this,"系统版本号 :  "+ToolUtils.getSdkVersion());
		//4.0
		if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webSettings.setDisplayZoomControls(false);
		}else{
			setZoomControlGone(this);
		}
		
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		if (ToolUtils.isNetworkAvailable(context)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		setWebChromeClient(new chromeClient());
		setWebViewClient(new CustomWebViewClient(this));
		// Before 4.2 (API 17) a page can reach any Java object handed to it by reflection.
		if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(new JsInterface(this), "lc_obj");
		}
		setDownloadListener(new WebDownloadListener(this));
		setOnLongClickListener(new WebLongClickListener(this));
		setOnTouchListener(new WebTouchListener(this));
	}

	/** 记录上一次查看历史的纪录 方便去重 */
	int preID;

	boolean reSelectText;
	int touchX;
	int touchY;

	/**
	 * 告诉webview 要访问的 url .
	 * 
	 * @param url
	 *            the url
	 */
	final void loadURL(String url) {
		loadUrl(url);

	}

	/**
	 * 选择文本.
	 */
	final void selectText() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			reSelectText = true;
			performLongClick();
		} else {
			Logger.info("CustomWebView", "选择文本");
			vPopMenu.dismiss();
			KeyEvent.DispatcherState mKeyDispatcherState = new KeyEvent.DispatcherState();
			KeyEvent oneEv = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0);
			oneEv.dispatch(MainFragment.webContainer.getChildAt(MainFragment.webContainer.getChildCount() - 1), mKeyDispatcherState, null);
		}
	}

	protected static final android.widget.FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	public static View vErr = null;

	public WebChromeClient.CustomViewCallback mCustomViewCallback;

	/**
	 * The Class chromeClient.
	 */
	public class chromeClient extends WebChromeClient {
		int progressStep = 10;
		final CustomWebView webView = CustomWebView.this;

		Handler handler = new ProgressHandler(this);

		/**
		 * On exceeded database quota.
		 * 
		 * @param url
		 *            the url
		 * @param databaseIdentifier
		 *            the database identifier
		 * @param quota
		 *            the quota
		 * @param estimatedDatabaseSize
		 *            the estimated database size
		 * @param totalQuota
		 *            the total quota
		 * @param quotaUpdater
		 *            the quota updater
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
				long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
			super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
		}

		/**
		 * On js alert.
		 * 
		 * @param view
		 *            the view
		 * @param url
		 *            the url
		 * @param message
		 *            the message
		 * @param result
		 *            the result
		 * @return true, if successful
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle("来自页面提示");
			builder.setMessage(message);
			builder.setPositiveButton("确认", new ChromeDialogDismissListener(this));

			Dialog mDialog = builder.create();

			Window win = mDialog.getWindow();

			WindowManager.LayoutParams lp = win.getAttributes();
			lp.alpha = 0.7f;
			lp.dimAmount = 0.7f;
			win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			win.setWindowAnimations(R.style.popupwindow5);
			mDialog.onWindowAttributesChanged(lp);

			mDialog.show();

			result.cancel();
			return true;
		}

		/**
		 * On js before unload.
		 * 
		 * @param view
		 *            the view
		 * @param url
		 *            the url
		 * @param message
		 *            the message
		 * @param result
		 *            the result
		 * @return true, if successful
		 */
		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			System.out.println("onJsBeforeUnload: " + url);
			return super.onJsBeforeUnload(view, url, message, result);
		}

		/**
		 * On js confirm.
		 * 
		 * @param view
		 *            the view
		 * @param url
		 *            the url
		 * @param message
		 *            the message
		 * @param result
		 *            the result
		 * @return true, if successful
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			System.out.println("onJsConfirm: " + url);
			return super.onJsConfirm(view, url, message, result);
		}

		/**
		 * On js prompt.
		 * 
		 * @param view
		 *            the view
		 * @param url
		 *            the url
		 * @param message
		 *            the message
		 * @param defaultValue
		 *            the default value
		 * @param result
		 *            the result
		 * @return true, if successful
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			System.out.println("onJsPrompt: " + url);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		/**
		 * On progress changed.
		 * 
		 * @param view
		 *            the view
		 * @param newProgress
		 *            the newProgress
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (getVisibility() == VISIBLE) {
				if (newProgress >= 86) {
					MainFragment.loadProgress.setProgress(newProgress);
					progressStep = 10;
				} else if (progressStep == 10) {
					handler.sendEmptyMessage(0);
				}
			}
			Logger.warn(this, "onProgressChanged---------->:  " + vErr + " : " + newProgress);

			if (vErr != null && ToolUtils.isNetworkAvailable(context) && newProgress == 100) {
				MainFragment.webContainer.removeView(vErr);
				vErr = null;
			}

		}

		/**
		 * On received icon.
		 * 
		 * @param view
		 *            the view
		 * @param icon
		 *            the icon
		 */
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
			Logger.debug(this, "onReceivedIcon>>>>" + "图片 = " + icon);
			webIcon = icon;
			ToolUtils.saveBitmap(icon, webTitle, Constants.historyIconDir, ".img");
		}

		/**
		 * On received title.
		 * 
		 * @param view
		 *            the view
		 * @param title
		 *            the title
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Logger.debug(this, "onReceivedTitle>>>>" + " 标题 = " + title);
			webTitle = title;
			if (getVisibility() == VISIBLE) {
				MainFragment.searchText.setText(title);
			}
			
			if(!setting.isEnableTraceless()){
				WebBackForwardList history = view.copyBackForwardList();
				int len = history.getSize();
				Log.i(TAG, "历史记录条数 = " + len);
				for (int i = 0; i < len; i++) {
					history.getItemAtIndex(i);
				}
				// 获取最新的一条记录
				if (len > 0) {
					WebHistoryItem newest = history.getItemAtIndex(len - 1);
					// WebHistoryItem.getId() is a constant -1 in the Chromium WebView, so the newest
					// entry is told apart by its address.
					int id = newest.getUrl().hashCode();
					Log.i(TAG, " MAXID == " + id);

					if (preID != id) {
						preID = id;
						new HistorySaveThread(this, history).start();
					}
				}
			}
		}

		/**
		 * On received touch icon url.
		 * 
		 * @param view
		 *            the view
		 * @param url
		 *            the url
		 * @param precomposed
		 *            the precomposed
		 */
		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
			System.out.println("onReceivedTouchIconUrl: " + url);
		}

		/**
		 * On show custom view.
		 * 
		 * @param view
		 *            the view
		 * @param callback
		 *            the callback
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			System.out.println("=========播放视频===========onShowCustomView>>>> view = " + view);
			// Without a focused child there is no player to read the address from: the page keeps
			// playing it inline.
			if (!(view instanceof FrameLayout) || ((FrameLayout) view).getFocusedChild() == null) {
				callback.onCustomViewHidden();
				return;
			}
			FrameLayout mFullscreenContainer = (FrameLayout) view;
			View v = mFullscreenContainer.getFocusedChild();
			Logger.infoObject(this, v + "    " + v.getParent());
			Uri uri;
			try {
				if (!(v instanceof VideoView)) {
					Logger.warn(this, "4.0以上系统！！");
					Field outerField = v.getClass().getDeclaredField("this$0");
					outerField.setAccessible(true);

					Object outer = outerField.get(v);
					if (outer == null) {
						super.onShowCustomView(view, callback);
						return;
					}
					Field uriField = outer.getClass().getSuperclass().getDeclaredField("mUri");
					uriField.setAccessible(true);
					uri = (Uri) uriField.get(outer);

				} else {
					Logger.warn(this, "4.0以下系统！！");
					Field uriField = v.getClass().getDeclaredField("mUri");
					uriField.setAccessible(true);
					uri = (Uri) uriField.get(v);

				}

				Logger.errorObject(this, " URI " + uri + "  " + uri.getPath());
				System.out.println("播放视频:" + uri);

				Intent intent = new Intent(context, VideoPlayActivity.class);
				intent.setData(uri);
				context.startActivity(intent);
				mCustomViewCallback = callback;

			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			// The address could not be read: hand the video back to the page, which plays it inline.
			if (mCustomViewCallback != callback) {
				callback.onCustomViewHidden();
			}
			super.onShowCustomView(view, callback);
		}

		/**
		 * Open file chooser.
		 * 
		 * @param uploadMsg
		 *            the upload msg
		 */
		public void openFileChooser(ValueCallback uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		/**
		 * Open file chooser.
		 * 
		 * @param uploadMsg
		 *            the upload msg
		 * @param acceptType
		 *            the accept type
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				new ImagePicker(context).showPickerDialog();
			}
		}

		/**
		 * Open file chooser.
		 * 
		 * @param uploadMsg
		 *            the upload msg
		 * @param acceptType
		 *            the accept type
		 * @param capture
		 *            the capture
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}
	}

	/**
	 * @param webSettings
	 */
	private void setTextSize(final WebSettings webSettings) {
		@SuppressWarnings("deprecation")
		
		int textsize=setting.getFontSize();
		switch (textsize) {
		case 0:// 小(16)--小(1)
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 1:// 中(16)--中(2)
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 2:// 大(20)--大(3)
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		}
	}

	/**
	 * 设置浏览器UA
	 * 
	 * @param webSettings
	 */
	private void setUA(final WebSettings webSettings) {
		int UseAgentStatus=setting.getUserAgent();
		
		switch (UseAgentStatus) {
		case 0:// mobile -1 默认
			webSettings.setUserAgentString(Constants.mobileUserAgent);
			break;
		case 1:// 虚拟ios 0
			webSettings.setUserAgentString(Constants.iphoneUserAgent);
			break;
		case 2:// 标准
			webSettings.setUserAgentString(Constants.desktopUserAgent);
			break;

		}
	}

	String fileName;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Logger.warn(this,"onInterceptTouchEvent: ---->  " + ev.getAction());
		if (MainFragment.barsShown && MainFragment.homeScreenButton.getVisibility() == GONE) {
			MainFragment.topTitleBar.setVisibility(View.GONE);
			MainFragment.bottomToolBar.setVisibility(View.GONE);
			MainFragment.homeScreenButton.startAnimation(ToolUtils.loadAnimation(context, R.anim.translate_anim_right));
			MainFragment.homeScreenButton.setVisibility(View.VISIBLE);
		}
		return super.onInterceptTouchEvent(ev);
	
	}

	/**
	 * 设置隐藏 缩放控制
	 * 
	 * @param view
	 */

	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");

			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			// bypass zoom by some kind of strangeness
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	public String toString() {
		return webTitle;
	}
}

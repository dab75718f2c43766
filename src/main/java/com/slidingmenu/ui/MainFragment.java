/*
 * Runs the browser's main screen: it inflates the home layout, applies the chosen skin and
 * connects the toolbar buttons and the paged home screen to the shared TabManager. Most views sit
 * in static fields, so the static refreshToolbarState can update them without an instance.
 * onCreateView must run before initViews, because initViews reads rootView and skinSettings.
 * initViews makes the home pager tab 0 and a first web view tab 1. It then routes the launching
 * intent: a URL extra, a scan extra or an opened file. Lifecycle callbacks post cookie-sync
 * messages, report to the statistics service and turn a clicked push payload into a delayed
 * message carrying its URL.
 */
package com.slidingmenu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalbemex.android.activity.AppViewPage;
import cn.dalbemex.android.activity.BookmarkPage;
import cn.dalbemex.android.activity.CaptureActivity;
import cn.dalbemex.android.activity.SearchActivity;
import cn.dalbemex.android.activity.VideoPlayActivity;
import cn.dalbemex.android.activity.api.AppSettings;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.GuidePageAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.popup.MainMenuPopup;
import cn.dalbemex.android.popup.SearchInPagePopup;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.CustomViewPager;
import cn.dalbemex.android.view.CustomWebView;
import cn.dalbemex.android.view.HidWebView;
import cn.dalbemex.android.view.LocalWebView;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.bellaria.activity.ReadBookActivity;
import com.bellaria.model.Book;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener {
	public Context context;
	static public Button stationButton;// 转向左侧边按钮
	public ViewGroup rootView;
	public static FrameLayout webContainer;// webView容器
	CustomViewPager pageViewPager;// 滑动控件
	public static ProgressBar loadProgress;// 缓冲进度条
	public static ImageView pullLeft;
	public static ImageView pullRight;
	public static ImageView backButton;// 上一页按钮
	public static ImageView stopButton;// 停止加载按钮
	public static ImageView forwardButton;// 下一页按钮
	public static ImageView moreButton;// 更多功能按钮
	public static ImageView homeButton;// 主页按钮
	public static ImageView homeMarking;
	public static ImageView homeYejian;// 夜间模式
	public static Button tabCenterButton;// 标签中心跳转按钮
	public static TextView searchText;// 搜索输入框
	public static LinearLayout homeDots;
	public static LinearLayout topTitleBar;// 顶部导航栏
	public static LinearLayout bottomToolBar;// 底部工具栏
	public static ImageView homeScreenButton;

	private ImageView refreshButton;
	/**
	 * Home-button cursor over the pager: when it reaches 3 it wraps to 0 before the pre-increment,
	 * so presses cycle items 1, 2, 3 (for example 3 becomes 0, then item 1 is shown).
	 */
	public static int pageIndex = 0;
	/**
	 * When true, the top and bottom bars are hidden over web pages and the floating home-screen
	 * button is shown instead; the menu popup shows and hides them.
	 */
	public static boolean barsShown = false;
	static TabManager webManager;
	public static LinearLayout homeLayout;
	public static LinearLayout topSearchLayout;
	MainMenuPopup menuPopup;
	SearchInPagePopup toolbarController;
	AppSettings skinSettings;
	HidWebView hidWebView;
	View currentView;
	private final String logTag = "CenterFragment";
	/**
	 * Holds the five pager pages: an empty placeholder at each end around three real pages, filled
	 * once in initGuidePages.
	 */
	private ArrayList pageViews = new ArrayList<View>();
	ImageView[] pageImages = new ImageView[3];
	DatabaseHelper dbHelper;
	/**
	 * Zero, so cookie messages are queued immediately but still handled after the current
	 * lifecycle callback returns.
	 */
	private int delayMillis = 0;
	private AppViewPage appViewPage = null;
	/**
	 * Receives what 0 from onCreateView, 1 from onResume and 2 from onPause.
	 */
	Handler cookieSyncHandler = new CookieSyncHandler(this);
	/**
	 * Receives what 1 at the end of initViews, 2 200 ms after the menu is shown and 3 with a push
	 * URL as obj.
	 */
	Handler handler = new MainFragmentHandler(this);

	/**
	 * 动态初始化以及添加view控件
	 */
	final void initViews() {

		// Creates the cookie sync manager before any web view is built below.
		CookieSyncManager.createInstance(getActivity());

		// TabManager is a singleton shared with other screens; setFragment lets it call back into
		// this instance.
		webManager = TabManager.getInstance();
		webManager.setFragment(this);
		dbHelper = new DatabaseHelper(getActivity());

		/************ start 加载主界面 ***********/
		stationButton = (Button) rootView.findViewById(R.id.station_m);
		webContainer = (FrameLayout) rootView.findViewById(R.id.fl_mid_container);
		pageViewPager = (CustomViewPager) rootView.findViewById(R.id.mid_viewPager);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.pb_webview);
		pageImages[0]=(ImageView) rootView.findViewById(R.id.main_iv_v1);
		pageImages[1]=(ImageView) rootView.findViewById(R.id.main_iv_v2);
		pageImages[2]=(ImageView) rootView.findViewById(R.id.main_iv_v3);
		pullLeft = (ImageView) rootView.findViewById(R.id.pull_left);
		pullRight = (ImageView) rootView.findViewById(R.id.pull_Right);

		homeDots = (LinearLayout) rootView.findViewById(R.id.linear_home_dian);

		refreshButton = (ImageView) rootView.findViewById(R.id.top_refresh);
		/************ end 加载主界面 ***********/

		refreshButton.setOnClickListener(this);

		topTitleBar = (LinearLayout) rootView.findViewById(R.id.top_titlebar);
		bottomToolBar = (LinearLayout) rootView.findViewById(R.id.buttom_toolsbar);
		homeScreenButton = (ImageView) rootView.findViewById(R.id.home_screen);
		homeScreenButton.setOnClickListener(this);
		backButton = (ImageView) rootView.findViewById(R.id.iv_toolbar_back);
		backButton.setOnClickListener(this);
		forwardButton = (ImageView) rootView.findViewById(R.id.iv_toolbar_forward);
		forwardButton.setOnClickListener(this);
		stopButton = (ImageView) rootView.findViewById(R.id.iv_toolbar_stop);
		stopButton.setOnClickListener(this);
		homeButton = (ImageView) rootView.findViewById(R.id.iv_toolbar_home);
		homeButton.setOnClickListener(this);
		moreButton = (ImageView) rootView.findViewById(R.id.iv_toolbar_more);
		moreButton.setOnClickListener(this);
		homeMarking = (ImageView) rootView.findViewById(R.id.home_marking);
		homeYejian = (ImageView) rootView.findViewById(R.id.home_yejian);
		// skinSettings is assigned in onCreateView, so this method must only run after it.
		if (skinSettings.isNightMode()) {
			homeYejian.setVisibility(View.VISIBLE);
		}

		tabCenterButton = (Button) rootView.findViewById(R.id.iv_toolbar_tabcenter);
		tabCenterButton.setOnClickListener(this);
		searchText = (TextView) rootView.findViewById(R.id.tv_search_website);
		searchText.setOnClickListener(this);

		rootView.findViewById(R.id.iv_top_bookmark).setOnClickListener(this);

		CustomWebView webView = new CustomWebView(this);
		webContainer.addView(webView);
		// The pager is added first so it becomes tab 0 and the web view tab 1; RightFragment
		// relies on this when it skips index 0.
		webManager.addTab(pageViewPager, true);
		webManager.addTab(webView, true);
		webManager.showTab(0);
		// Marks the first web tab as showing the home page, so refreshToolbarState takes the home
		// branch for it.
		TabManager.currentWebView.isBackToHomePage = true;
		webManager.syncCurrentTab();

		// context is used as an Activity here, so it must be the hosting activity.
		Intent intent = ((Activity) context).getIntent();
		System.out.println("-------------------->"+intent);
		String url = intent.getStringExtra("URL");

		if (url != null) {
			// A URL extra is loaded unless its scheme is javascript; intent is then nulled so the
			// scan and file branches below are skipped.
			if (isLoadableUrl(url)) {
				TabManager.getInstance().loadUrlInCurrent(url,context);
			}
			intent = null;

		}

		// A "cat" extra opens the capture screen.
		if(intent != null && intent.getStringExtra("cat") != null)
		{
			Intent into = new Intent(context, CaptureActivity.class);
			context.startActivity(into);
		}

		/**
		 * 处理打开本地文件
		 */
		//是否为打开的文件
		if(intent!=null&&intent.getDataString()!=null){
			String type = intent.getType();
			// Compares the part of the MIME type before its last slash, for example "video/mp4"
			// gives "video".
			if (type != null&&"video".equals(type.substring(0,type.lastIndexOf("/")))) {
				Intent i = new Intent();
				i.setClass(getActivity(), VideoPlayActivity.class);
				i.setData(intent.getData());
				startActivity(i);
			} else if(type != null && "text".equals(type.substring(0,type.lastIndexOf("/")))){
				Intent it = new Intent(getActivity(), ReadBookActivity.class);
				Book book = new Book();
				String name = intent.getData().toString();
				// Ends the name at the last dot only when it follows the last slash:
				// ".../a%20b.txt" gives "a%20b", decoded to "a b"; ".../dir.x/readme" keeps
				// "readme".
				int end = name.lastIndexOf(".") > name.lastIndexOf("/") ? name.lastIndexOf(".") : name.length();
				name = name.substring(name.lastIndexOf("/") + 1,end);
				if(name!=null){
					name = Uri.decode(name);
					book.setName(name);
				}
				book.setPath(intent.getData().getPath());
				it.putExtra("book", book);
				startActivity(it);
				
			}else if (isLoadableUrl(intent.getDataString())) {
				TabManager.getInstance().loadUrlInCurrent(intent.getDataString(),context);
			}

		}

		// Zero delay still defers message 1 until initViews has returned.
		handler.sendEmptyMessageDelayed(1, 0);

	}

	public MainFragment(Context context) {
		// Most methods use this context instead of getActivity, so it must be set before the
		// fragment is shown.
		this.context = context;
	}

	/** 外部传入的地址不以脚本方式执行 */
	static boolean isLoadableUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return scheme == null || !"javascript".equalsIgnoreCase(scheme.trim());
	}


	/** 功能页面显示初始化 */
	final void initGuidePages() {

		View launchPage1 = LayoutInflater.from(context).inflate(
				R.layout.activity_localwebview, null);
		LocalWebView localWebView = (LocalWebView) launchPage1
				.findViewById(R.id.local_webview);
		// setLayerType exists only from Honeycomb on, so both calls are limited to those versions.
		if (ToolUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			localWebView.setBackgroundColor(getResources().getColor(
					R.color.ban));
			localWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		WebSettings ws = localWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setPluginsEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setUserAgentString(Constants.mobileUserAgent);
		// Offline, the cache is used even when expired; online, the normal cache rules apply.
		if (ToolUtils.isNetworkAvailable(context)) {
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		localWebView.setWebViewClient(new MainWebViewClient(this));
		localWebView.loadUrl("http://m.homepage.example/front.html");
		BookmarkPage bookmarkPage = new BookmarkPage(context);
		appViewPage = new AppViewPage(context);
		// 加载控件
		View firstPlaceholder = new ImageView(context);
		View lastPlaceholder = new ImageView(context);
		pageViews.add(firstPlaceholder);
		pageViews.add(launchPage1);
		pageViews.add(appViewPage.getView());
		pageViews.add(bookmarkPage.getView());
		pageViews.add(lastPlaceholder);
		pageViewPager
				.setOnPageChangeListener(new MainPageChangeListener(this));
		pageViewPager.setAdapter(new GuidePageAdapter(pageViews));
		pageViewPager.setCurrentItem(2);// 默认主页index为2
		bindStationClick();

	}

	/** 绑定侧边按钮点击 */
	private void bindStationClick() {
		stationButton.setOnClickListener(new ToggleMenuClickListener(this));
	}

	/** 重置工具栏为初始状态 */
	private void resetToolbar() {
		// Used before a tab's real state is known: hides progress and stop, greys back and
		// forward, and clears the search text.
		loadProgress.setVisibility(View.GONE);
		stopButton.setVisibility(View.GONE);
		backButton.setImageResource(R.drawable.notgoback);
		forwardButton.setImageResource(R.drawable.notgoforward);
		searchText.setText("");
	}

	/** 切换弹出菜单按钮点击响应 */
	private void toggleMenuPopup() {
		// 弹出popupwindow; an open one is kept so the check below can dismiss it
		if (menuPopup == null || !menuPopup.isShowing()) {
			// A fresh popup is built whenever none is open, sized against the bottom toolbar's
			// height; being fresh it is not showing, so the else branch below shows it.
			menuPopup = new MainMenuPopup(getActivity(),
					new MainMenuClickListener(this), rootView.findViewById(
							R.id.buttom_toolsbar).getHeight());
			menuPopup.setAnimationStyle(R.style.popupwindow4);
		}
		// True only when a popup built by an earlier call is still open.
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();

			// With auto-hidden bars on a web page, closing the menu hides the bars again
			// (animating the bottom one) and brings back the home-screen button.
			if (barsShown && !TabManager.currentWebView.isBackToHomePage) {
				if (topTitleBar.getVisibility() != View.GONE) {
					bottomToolBar.startAnimation(ToolUtils.loadAnimation(
							context, R.anim.translate_anim_top_down));
					topTitleBar.setVisibility(View.GONE);
					bottomToolBar.setVisibility(View.GONE);
				}
				homeScreenButton.setVisibility(View.VISIBLE);
			}
		} else {
			Logger.errorObject(this, " 弹出菜单 " + webContainer.getHeight());
			menuPopup.showAtLocation(webContainer, Gravity.BOTTOM, 0, 0);
			menuPopup.updateItemStates();
			// Opening the menu brings the hidden bars back so they show with the popup.
			if (barsShown && !TabManager.currentWebView.isBackToHomePage) {
				if (topTitleBar.getVisibility() != View.VISIBLE) {

					topTitleBar.setVisibility(View.VISIBLE);
					bottomToolBar.setVisibility(View.VISIBLE);
				}
				homeScreenButton.setVisibility(View.GONE);
			}
			if (homeDots.getVisibility() == View.VISIBLE) {
				homeDots.setVisibility(View.GONE);
			}
			handler.sendEmptyMessageDelayed(2, 200);
		}
	}

	/**
	 * 更新工具栏状态 当打开主页时为空白 无法返回和前进
	 */
	public static void refreshToolbarState() {
		// Two states: a tab at home or in its initial state, and a tab showing a page.
		if (TabManager.currentWebView.isBackToHomePage
				|| TabManager.currentWebView.isInitState) {
			if (CustomWebView.vErr != null) {
				CustomWebView.vErr.setVisibility(View.GONE);
			}
			homeDots.setVisibility(View.VISIBLE);
			loadProgress.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.notgoback);

			if (barsShown) {
				topTitleBar.setVisibility(View.VISIBLE);
				bottomToolBar.setVisibility(View.VISIBLE);
				homeScreenButton.setVisibility(View.GONE);
			}

			// Forward uses the active selector for a tab sent back to home and the greyed image
			// for a tab in its initial state.
			if (TabManager.currentWebView.isBackToHomePage) {
				forwardButton.setImageResource(R.drawable.selector_imageview_goforward);
			} else if (TabManager.currentWebView.isInitState) {
				forwardButton.setImageResource(R.drawable.notgoforward);
			}
			// If forward had been hidden, it is shown again and stop is hidden.
			if (forwardButton.getVisibility() == View.GONE) {
				forwardButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
			}
			searchText.setText(null);
			searchText.setHint("输入网址");
		} else {
			if (CustomWebView.vErr != null) {
				CustomWebView.vErr.setVisibility(View.VISIBLE);
			}
			homeDots.setVisibility(View.GONE);
			backButton.setImageResource(R.drawable.selector_imageview_goback);
			// Forward is active only when the web view has forward history.
			if (TabManager.currentWebView.canGoForward()) {
				forwardButton.setImageResource(R.drawable.selector_imageview_goforward);
			} else {
				forwardButton.setImageResource(R.drawable.notgoforward);
			}
			// The title replaces the search text only once it is known; otherwise the text is left
			// as it was.
			if (TabManager.currentWebView.webTitle != null) {
				searchText.setText(TabManager.currentWebView.webTitle);
			}
		}


	}

	/** 进入全屏模式 */
	final void enterFullscreen() {

		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** 退出全屏模式 */
	final void exitFullscreen() {
		WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
		// Clears the fullscreen bit through the window attributes, then also clears the no-limits
		// layout flag.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 清除全屏标志
		getActivity().getWindow().setAttributes(attrs);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 清除无边界布局标志
	}

	private void handlePushUrl() {
		// Returns the push click that started the activity, or null when there was none.
		final XGPushClickedResult clickedResult = XGPushManager
				.onActivityStarted(getActivity());
		if (clickedResult != null) {
			// 获取自定义key-value
			String customContent = clickedResult.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(customContent);
					String url = obj.getString("url");

					System.out.println("xg1 :  " + url);
					url = url.replace("http:\\/\\/", "http://");
					url = url.replace("https:\\/\\/", "https://");
					System.out.println("xg2 :  " + url);
					// Only http or https URLs are posted, as message 3 one second later.
					if (url.startsWith("http://") || url.startsWith("https://")) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = url;
						handler.sendMessageDelayed(msg, 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void loadHiddenIndex() {

		// Each call replaces hidWebView with a new instance and appends Constants.sessionValue to
		// the query.
		hidWebView = new HidWebView(context);
		hidWebView.loadUrl("http://m.homepage.example/index.php?r=go/show&cid=" + Constants.sessionValue);

	}

	/** 按键监听 */
	public void onMenuKeyEvent(int keyCode, KeyEvent event) {
		Logger.infoObject(this, "keyCode = " + keyCode);
		// Only the menu key is handled; all other keys are ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			Logger.infoObject(this, "---------------");
			// An open popup is closed and the bars re-hidden as in toggleMenuPopup; a closed one
			// is toggled open.
			if (menuPopup != null) {
				if (menuPopup.isShowing()) {
					menuPopup.dismiss();
					if (barsShown && !TabManager.currentWebView.isBackToHomePage) {
						if (topTitleBar.getVisibility() != View.GONE) {

							bottomToolBar
									.startAnimation(ToolUtils
											.loadAnimation(context,
													R.anim.translate_anim_top_down));

							topTitleBar.setVisibility(View.GONE);
							bottomToolBar.setVisibility(View.GONE);
						}
						homeScreenButton.setVisibility(View.VISIBLE);

					}
				} else {
					toggleMenuPopup();

				}
			} else {

				// With no popup yet, the menu opens only when a current web view exists, since
				// toggleMenuPopup reads it.
				if (TabManager.currentWebView != null) {
					toggleMenuPopup();
				}

			}

			break;
		default:
			break;

		}
	}

	/**
	 * 当侧边被打开时
	 */
	public void onSlidingMenuOpened(int tabPosition, com.slidingmenu.lib.Side side) {
		// Every tab position returns right after the station button is shown.
		stationButton.setVisibility(View.VISIBLE);
		switch (tabPosition) {
		default:
			return;
		}

	}

	public void openNewTab(boolean doSwitch, String url) {
		Logger.infoObject(MainFragment.this, "打开新页");

		CustomWebView webView = new CustomWebView(this);

		// A non-empty URL takes the tab out of its initial state and starts loading; null or ""
		// leaves a blank initial tab.
		if (url != null && !url.equals("")) {
			webView.isInitState = false;
			webView.loadUrl(url);
		}

		webContainer.addView(webView);
		webManager.addTab(webView, doSwitch);
		// The count leaves out the home pager at index 0, so home plus three web tabs shows "3".
		tabCenterButton.setText(String.valueOf(webManager.tabs.size() - 1));
		resetToolbar();
	}

	/**
	 * 当侧边被关闭时
	 */
	public void onSlidingMenuClosed(int tabPosition, com.slidingmenu.lib.Side side) {

		// Position 0 opens and switches to a blank tab; position 1 resets, then re-derives the
		// toolbar for the current tab. Any other position only hides the station button.
		stationButton.setVisibility(View.GONE);
		switch (tabPosition) {
		case 0:
			openNewTab(true, null);
			searchText.setHint("输入网址");
			break;
		case 1:
			resetToolbar();// 重置工具栏
			refreshToolbarState();// 更新工具栏状态
			searchText.setText(TabManager.currentWebView.webTitle);

			break;


		}

	}


	/* Monitor the popupMenu status */
	public boolean dismissMenuPopup() {
		// Returns true only when it actually closed an open popup.
		boolean menuPopupShowing = false;
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopupShowing = true;
			menuPopup.dismiss();
		}
		return menuPopupShowing;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(logTag, "----onActitityCreated-----");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result with data is treated as a picked image, and the file path is read from the
		// media DATA column.
		if (resultCode == Activity.RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			System.out.println("---------picturePath : " + picturePath);
			cursor.close();

		}
	}

	@Override
	public void onClick(View v) {
		Logger.infoObject(this, "onClick >>> " + v);
		switch (v.getId()) {
		// The refresh button opens the capture screen.
		case R.id.top_refresh:
			Intent into = new Intent(context, CaptureActivity.class);
			context.startActivity(into);
			break;

		case R.id.home_screen:

			// Brings the bars back and animates the floating button away.
			topTitleBar.setVisibility(View.VISIBLE);
			bottomToolBar.setVisibility(View.VISIBLE);
			Animation an = ToolUtils.loadAnimation(context, R.anim.translate_anim_youdaozuo);
			homeScreenButton.startAnimation(an);
			homeScreenButton.setVisibility(View.GONE);

			break;

		case R.id.iv_toolbar_back:// togo backward
			webManager.goBack();
			break;
		case R.id.iv_toolbar_forward: // togo forward
			webManager.goForward();
			break;

		case R.id.iv_toolbar_stop:// stop load page
			TabManager.currentWebView.stopLoading();
			break;
		case R.id.iv_toolbar_more:// pop menu
			toggleMenuPopup();
			break;
		case R.id.iv_toolbar_home:// back to home
			// At home or in the initial state, the button cycles the pager pages; otherwise it
			// sends the current tab back to home and refreshes the toolbar.
			if (TabManager.currentWebView.isBackToHomePage
					|| TabManager.currentWebView.isInitState) {
				if (pageIndex == 3) {
					pageIndex = 0;
				}
				pageViewPager.setCurrentItem(++pageIndex);
			}else {
				TabManager.currentWebView.isBackToHomePage = true;
				webManager.syncCurrentTab();
				refreshToolbarState();
			}
			
			break;
		// Opens the right menu and shows the station button.
		case R.id.iv_toolbar_tabcenter:// Load tabCenter
			((SlidingActivity) getActivity()).showRightMenu(-1);
			stationButton.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_search_website:// Search box
			Intent newIntent = new Intent(context,
					SearchActivity.class);
			newIntent.putExtra("SlidingActivity", true);
			context.startActivity(newIntent);
	        ((Activity) context).overridePendingTransition(R.anim.overview_ipon_in, R.anim.overview_ipon_out);
			break;
		// Opens the left menu at position 1 and shows the station button.
		case R.id.iv_top_bookmark:
			((SlidingActivity) getActivity()).showLeftMenu(1);
			stationButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(logTag, "-----onCreateView------");

		// Inflated with no parent, so the root layout's own parameters are not applied here.
		rootView = (ViewGroup) inflater.inflate(R.layout.activity_home, null);

		homeLayout = (LinearLayout) rootView.findViewById(R.id.layout_home);
		topSearchLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_top_serach);
		skinSettings = AppSettings
				.getInstance(context);
		// Skins 1 and 2 use bundled backgrounds, while skin 3 loads a drawable from a local file
		// path; 0 and any other value keep the layout default.
		switch (skinSettings.getSkin()) {

		case 1:
			homeLayout.setBackgroundResource(R.drawable.skin_bg2);
			topSearchLayout.setBackgroundResource(R.drawable.skin_top2);
			break;
		case 2:
			homeLayout.setBackgroundResource(R.drawable.skin_bg3);
			topSearchLayout.setBackgroundResource(R.drawable.skin_top3);
			break;
		case 3:
			Drawable d = Drawable.createFromPath(skinSettings.getLocalSkin());
			homeLayout.setBackgroundDrawable(d);
			topSearchLayout
					.setBackgroundResource(R.drawable.bg_top_navigator2);
			break;
		case 0:
			break;

		}

		// Message 0 starts the cookie handling once the view exists.
		cookieSyncHandler.sendEmptyMessageDelayed(0, delayMillis);

		currentView = rootView;
		return rootView;
	}

	@Override
	public void onDetach() {
		Log.i(logTag, "-----onDetach-----");
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.i("CenterFragment", "-----onPause-----");
		super.onPause();
		// Message 2 is posted on every pause, paired with message 1 on resume.
		cookieSyncHandler.sendEmptyMessageDelayed(2, delayMillis);

		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		cookieSyncHandler.sendEmptyMessageDelayed(1, delayMillis);

		StatService.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, so a push click that brings the activity back is handled too.
		handlePushUrl();
	}

	@Override
	public void onStop() {

		super.onStop();
		// Tells the push library that the activity has stopped, paired with onActivityStarted in
		// handlePushUrl.
		XGPushManager.onActivityStoped(getActivity());
	}



}

/*
 * Builds the home page: a search box with a selectable engine, a grid of saved web apps and a
 * rotating hot-news line. createView inflates the layout, wires listeners, loads engines from the
 * database and apps through WebApp, then starts an HTTP request whose reply reaches onResult and
 * NewsFetchThread. That thread stores the data and posts messages to handler, an AppPageHandler
 * that calls loadEngines, rotateHotNews and the suggestion code on the handler's thread. The
 * engine lists, news items and news index are static, so all instances share them.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadRecord;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.activity.api.WebApp;
import cn.dalbemex.android.appwidget.NewsItem;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.http.HttpCallback;
import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.IPopupMenu;
import cn.yuyan.android.activity.R;

import com.cn.theodore.util.ActivityHelper;
import com.cn.theodore.util.DragGrid;
import com.cn.theodore.util.NavData;
import com.cn.theodore.util.NavStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 首页布局类<br>
 */

public class AppViewPage implements View.OnClickListener, HttpCallback {

	/**
	 * Static, so it holds the adapter from the most recent createView call.
	 */
	public static NavStore gridAdapter;

	ImageView engineIcon;

	/** 滑动到此处可以删除一个网址条目 */
	public static ImageView deleteArea;

	/** 点击此处可以增加一个网址条目 */
	public static ImageView addWebAppButton;

	AutoCompleteTextView searchInput;
	private Button searchButton;

	private GridView appGrid;

	public ArrayList apps = new ArrayList();
	private int pageSize = 5;

	/**
	 * engineUrls, engineTitles and engineIcons are filled together by loadEngines, so index i in
	 * each describes the same engine and the same popup row.
	 */
	static List engineUrls;

	private static List engineTitles;

	static List engineIcons;

	/** 显示热点新闻 */
	private TextView hotNewsText;

	SharedPreferences prefs;

	IPopupMenu enginePopup;

	/**
	 * The UTF-8 URL-encoded query is appended to this prefix; loadEngines and
	 * EngineItemClickListener replace it with the chosen engine's URL.
	 */
	String searchUrlPrefix = "http://m.baidu.com/s?from=BAIDU_PARTNER_ID&word=";

	/**
	 * Rows of the suggestion drop-down, each a one-entry map keyed by suggestionKey.
	 */
	ArrayList suggestions = new ArrayList();
	String suggestionKey = "name";

	/** 通过线程获得的热点新闻数据保存于此 */
	static List newsItems = new ArrayList();

	/**
	 * Index of the next news item to show; rotateHotNews wraps it to 0 once it reaches the list
	 * size.
	 */
	private static int hotNewsIndex = 0;

	public static List pendingItems = new ArrayList();

	HashMap suggestionMap;
	SimpleAdapter suggestionAdapter;
	/**
	 * Must be an Activity, since createView, loadEngines and onClick cast it.
	 */
	Context context;

	LinearLayout lineLayout;

	public AppViewPage(Context context) {
		this.context = context;
	};

	/**
	 * Each call inflates a new root view and starts a new HTTP request, and getView calls it every
	 * time.
	 */
	public void createView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_appviewpageitem, null, false);
		ActivityHelper.init((Activity) context);

		appGrid = (DragGrid) rootView.findViewById(R.id.gv_app_list);
		deleteArea = (ImageView) rootView.findViewById(R.id.delete_area);
		addWebAppButton = (ImageView) rootView.findViewById(R.id.add_web_app);

		engineIcon = (ImageView) rootView.findViewById(R.id.iv_app_engine);
		searchInput = (AutoCompleteTextView) rootView
				.findViewById(R.id.et_app_search_text);
		searchButton = (Button) rootView.findViewById(R.id.bt_app_search);

		engineIcon.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addWebAppButton.setOnClickListener(this);

		hotNewsText = (TextView) rootView.findViewById(R.id.hot_news);

		lineLayout = (LinearLayout) rootView
				.findViewById(R.id.appviewpage_line);

		// Drop-down width is 12.6/15 (84%) of what ToolUtils.getScreenSize returns for 0; for 720
		// that is 720 / 15 = 48, times 12.6 = 604.8, cast to 604.
		searchInput.setDropDownWidth((int) ((ToolUtils.getScreenSize(0,
				(Activity) context) / 15) * 12.6));

		searchInput.setOnItemClickListener(new SuggestionClickListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		loadEngines();
		loadApps();
		
		try {
			// The reply comes back through onResult; the query value is UTF-8 encoded first.
			HttpTask http = new HttpTask(
					"http://m.example/index.php?r=weather/get&d=" + URLEncoder.encode("广州市","utf-8") + "&c=3018", this);
			http.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * SuggestionCallback parses the reply and posts message 3 to show the rows.
	 */
	final void fetchSuggestions(String keyword) {
		String url = Constants.getSuggestUrl(keyword);
		HttpTask http = new HttpTask(url, new SuggestionCallback(this));
		http.start();
	}

	/**
	 * description: 从数据库中取出搜索引擎的名称、网址和图标,初始化引擎弹出菜单<br>
	 */
	final void loadEngines() {
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();

		DatabaseHelper helper = new DatabaseHelper(context);
		records = helper.getSearchItems();
		// With an empty table nothing below runs, so the static engine lists and the popup keep
		// their earlier values, which may be null.
		if (records.size() > 0) {

			engineTitles = new ArrayList();
			engineIcons = new ArrayList();
			engineUrls = new ArrayList();

			for (int i = 0; i < records.size(); i++) {
				DownloadRecord record = records.get(i);

				engineTitles.add(record.getTitle());
				engineUrls.add(record.getPath());
				engineIcons.add(record.getUrl());
			}

			// 初始化,上次用的啥搜索
			String firstUrl;
			String firstIcon;
			// The saved choice lives in the "engine" preferences under "type" (the URL prefix) and
			// "iconpath"; when nothing is saved, the first record is the default.
			prefs = context.getSharedPreferences("engine", Context.MODE_PRIVATE);
			firstUrl = prefs.getString("type", (String) engineUrls.get(0));
			firstIcon = prefs.getString("iconpath", (String) engineIcons.get(0));
			searchUrlPrefix = firstUrl;
			engineIcon.setImageBitmap(BitmapFactory.decodeFile(firstIcon));

			Drawable back = context.getResources().getDrawable(R.drawable.av_bg);
			enginePopup = new IPopupMenu(context, engineTitles, engineIcons,
					itemClickListener, back, Color.GRAY, false, -1);
			enginePopup.setAnimationStyle(R.style.popupwindow2);
		}
	}

	/**
	 * Set at construction, before loadEngines runs, so the popup built there can use it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new EngineItemClickListener(this);

	final void rotateHotNews() {
		// With no news the method returns without rescheduling, so the rotation stops until
		// message 0 is sent again.
		if (newsItems.size() > 0) {

			// With 3 items, calls show indexes 0, 1 and 2; the next call finds 3, resets to 0 and
			// shows the first item again.
			if (hotNewsIndex >= newsItems.size()) {
				hotNewsIndex = 0;
			}

			hotNewsText
					.startAnimation(ToolUtils.loadAnimationWithDuration(
							context, R.anim.push_translate, 1000));

			hotNewsText.setText(((NewsItem) newsItems.get(hotNewsIndex))
					.getTitle());

			String itemUrl = ((NewsItem) newsItems.get(hotNewsIndex)).getUrl();
			hotNewsText.setOnClickListener(new HotNewsClickListener(this,
					itemUrl));

			hotNewsIndex++;

			// Message 0 comes back to this method through AppPageHandler, so one item shows every
			// 6 seconds.
			handler.sendEmptyMessageDelayed(0, 6000);
		}
	}

	/**
	 * description: 使AppViewPage中的控件与相应的数据适配<br>
	 */
	private void loadApps() {

		WebApp browser = new WebApp(context);
		apps = browser.loadWebApps();

		// The add button shows only while fewer than 6 apps are saved.
		if (apps.size() < 6) {
			addWebAppButton.setVisibility(View.VISIBLE);
		} else {
			addWebAppButton.setVisibility(View.GONE);
		}
		// 添加网址的界面往同一个列表和表里加
		NavData.navList = apps;
		// NavData's static fields share this list and WebApp store with other screens, so entries
		// added there land in the list this grid shows.
		NavData.navDb = browser;
		gridAdapter = new NavStore(context, apps, browser);
		appGrid.setAdapter(gridAdapter);
		appGrid.setOnItemClickListener(new AppGridClickListener(this));
	}

	/**
	 * description: 获得RootView<br>
	 * 
	 * @return View
	 */
	public View getView() {
		createView();
		return rootView;
	}

	/**
	 * Made with the no-argument Handler constructor at construction, so it uses the constructing
	 * thread's Looper; messages from NewsFetchThread and SuggestionCallback run there.
	 */
	Handler handler = new AppPageHandler(this);

	private View rootView;

	/**
	 * description: 获得最新动态线程<br>
	 */
	@Override
	public void onResult(int resultCode, String body,int taskId) {
		// Parsing and database writes run on a new thread; taskId is not used.
		new NewsFetchThread(this, resultCode, body).start();
	}

	
	/**
	 * description: 自身Click监听<br>
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 触发搜索引擎的弹出框
		case R.id.iv_app_engine:
			// Builds the popup here if loadEngines did not, provided engine titles exist;
			// otherwise tapping the icon does nothing.
			if (enginePopup == null) {
				if (engineTitles == null) {
					break;
				}
				Drawable back = context.getResources().getDrawable(
						R.drawable.av_bg);
				enginePopup = new IPopupMenu(context, engineTitles, engineIcons,
						itemClickListener, back, Color.TRANSPARENT, false, -1);
				enginePopup.setAnimationStyle(R.style.popupwindow2);
			}
			int screenPos[] = new int[2];
			engineIcon.getLocationOnScreen(screenPos);

			// Placed at the top of the window, at a y of the icon's screen top plus 22dp, so it
			// opens just below the icon.
			enginePopup
					.showAtLocation(
							searchInput,
							Gravity.TOP,
							0,
							screenPos[1]
									+ ToolUtils.dip2px(22, context));
			break;

		case R.id.bt_app_search:
			String url = searchInput.getText().toString();
			// An empty query does nothing. URLEncoder turns spaces into '+', so "a b" loads the
			// prefix followed by "a+b".
			if (!url.equals("")) {
				try {
					TabManager.getInstance().loadUrlInCurrent(
							searchUrlPrefix + URLEncoder.encode(url, "utf-8"),
							context);
					ToolUtils.hideKeyboard(context, searchInput);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			break;

		case R.id.add_web_app:
			// The transition override follows startActivity so it applies to this launch.
			intent = new Intent(context, AddUrlWebActivity.class);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.overview_ipon_in, R.anim.overview_ipon_out);
			break;

		}
	}


}

/*
 * Lets the user type a keyword or a web address and opens the result in the browser screen.
 * onCreate picks the history table by whether a 'storeUrl' extra arrived. It loads history from
 * the database unless the intent brings its own list under 'key', then loads the engines and
 * restores the chosen one from the 'engine' preferences. A search click saves the text to history
 * and builds either an http or https address in url mode, or searchUrl plus the encoded keyword.
 * It then starts SlidingActivity with that address or loads it into the current tab. The helper
 * listener and handler objects are each built with this activity.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dalbemex.android.activity.api.DownloadRecord;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.BounceListView;
import cn.dalbemex.android.view.IPopupMenu;
import cn.dalbemex.android.view.ResizeLineLayout;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.slidingmenu.ui.SlidingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索框与历史记录的实现
 */
public class SearchActivity extends Activity implements View.OnClickListener {
	String logTag = "searchActivity";
	SearchActivity self = this; // 可以通过self来启动另一个Activity
	ImageView engineIcon; // 搜索引擎图标
	/**
	 * Prefix that the URL-encoded keyword is appended to; loadEngines and loadSelectedEngine
	 * replace it with the chosen engine's URL.
	 */
	String searchUrl = "http://m.baidu.com/s?from=YOUR_PARTNER_ID&word=";
	AutoCompleteTextView searchInput; // 输入搜索内容的控件
	Button searchButton; // 搜索按钮
	private BounceListView historyList; // 历史记录
	ImageView deleteButton; // 删除输入内容的按钮
	LinearLayout promptContainer; // 提示容器
	public ResizeLineLayout promptLine; // 输入内容提示文字
	private TextView tvPrompt1, tvPrompt2, tvPrompt3, tvPrompt4, tvPrompt5; // 提示控件
	boolean openedFromSliding = false; // 从侧滑页面进入
	boolean urlMode; // 是否输入网址模式
	List historyWords; // 历史记录
	String historyTable; // 数据库表名
	/**
	 * Taken from the first row of an _id DESC query, so it is the largest _id; saveHistory counts
	 * back from it to find the row to delete.
	 */
	private int lastHistoryIndex; // 最新一条历史记录的_id
	ArrayAdapter historyAdapter;
	SimpleAdapter suggestionAdapter; // 搜索联想
	DatabaseHelper historyDbHelper;
	Handler handler = new SearchHandler(this);
	Intent browserIntent;
	ArrayList suggestions = new ArrayList();
	String nameKey = "name"; // 键字段为name
	SharedPreferences enginePrefs; // 记住选择哪个搜索引擎
	private List engineNames;
	List<String> engineIcons;
	List<String> engineUrls;
	IPopupMenu enginePopup; // 显示搜索引擎列表
	HashMap suggestionMap;
	/**
	 * Every lookup here needs the layout inflated by setContentView first. If the current tab
	 * shows a page, its URL is prefilled and the screen switches to url mode before onCreate reads
	 * the intent.
	 */
	private void initViews() {
		engineIcon = (ImageView) findViewById(R.id.iv_engine);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		searchInput.performClick();
		searchButton = (Button) findViewById(R.id.btn_search);
		historyList = (BounceListView) findViewById(R.id.lv_history);
		promptContainer = (LinearLayout) findViewById(R.id.line_prompt_show);
		promptLine = (ResizeLineLayout) findViewById(R.id.line_prompt);
		// 删除当前文本框内容
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		// 提示
		tvPrompt1 = (TextView) findViewById(R.id.tv_prompt_1);
		tvPrompt2 = (TextView) findViewById(R.id.tv_prompt_2);
		tvPrompt3 = (TextView) findViewById(R.id.tv_prompt_3);
		tvPrompt4 = (TextView) findViewById(R.id.tv_prompt_4);
		tvPrompt5 = (TextView) findViewById(R.id.tv_prompt_5);
		tvPrompt1.setOnClickListener(this);
		tvPrompt2.setOnClickListener(this);
		tvPrompt3.setOnClickListener(this);
		tvPrompt4.setOnClickListener(this);
		tvPrompt5.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		engineIcon.setOnClickListener(this);
		// 如果当前浏览页已经打开网页，把url粘贴上去, 后续输入也是输入网址的行为
		if (TabManager.currentWebView != null
				&& !TabManager.currentWebView.isBackToHomePage
				&& TabManager.currentWebView.webUrl != null) {
			searchInput.setText(TabManager.currentWebView.webUrl);
			showEnterMode();
		}
		// 历史列表点击
		historyList
				.setOnItemClickListener(new HistoryItemClickListener(this));
		// 设置联想下拉框的宽度
		searchInput.setDropDownWidth(ToolUtils.getScreenSize(0, this));
		// 点击联想项
		searchInput.setOnItemClickListener(new SearchItemClickListener(this));
		// 文本框变化监听
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		// 监听软键盘状态
		promptLine.setOnkbdStateListener(new KeyboardStateListener(this));
	}

	// 获取搜索联想
	final void fetchSuggestions(String keyword) {
		// The response goes to SuggestResponseCallback on the HttpTask, not back to the caller, so
		// this returns before any suggestion arrives.
		new HttpTask(Constants.getSuggestUrl(keyword),
				new SuggestResponseCallback(this)).start();
	}

	// 当文本框输入网址后，文字改为“进入”并把引擎图标换为网址
	final void showEnterMode() {
		// onClick treats any label other than cancel as a search, so this label keeps the search
		// path active.
		searchButton.setText(R.string.enter);
		deleteButton.setVisibility(View.VISIBLE);
		urlMode = true;
		engineIcon.setImageResource(R.drawable.net_icon2);
		// Locks the engine icon so the engine popup cannot open while a URL is entered; the delete
		// button makes it clickable again.
		engineIcon.setClickable(false);
	}

	private boolean containsHistory(String word) {
		// Exact, case-sensitive scan of the in-memory list; an empty list gives false.
		boolean contained = false;
		for (int i = 0; i < historyWords.size(); i++) {
			if (((String) historyWords.get(i)).equals(word)) {
				contained = true;
				break;
			}
		}
		return contained;
	}

	// 初始化搜索引擎选择器
	final void loadSelectedEngine() {
		// Does nothing until loadEngines has filled engineUrls. When no engine has been chosen
		// yet, the first engine and its icon are used.
		if (engineUrls != null) {
			enginePrefs = getSharedPreferences("engine", MODE_PRIVATE);
			// The 'type' key holds the engine's search URL prefix and 'iconpath' its icon file,
			// decoded straight from disk; defaults are the first engine.
			String type = enginePrefs.getString("type", engineUrls
					.get(0));
			String iconPath = enginePrefs.getString("iconpath",
					engineIcons.get(0));
			searchUrl = type;
			engineIcon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
		}
	}

	/**
	 * Only the database changes here; historyWords keeps the list loaded at startup, and
	 * containsHistory checks against it.
	 */
	final void saveHistory(String word) {
		// 如果没有才加
		if (!containsHistory(word)) {
			SQLiteDatabase db = historyDbHelper.getWritableDatabase();
			ContentValues newValues = new ContentValues(1);
			// The table name doubles as the column name for the word.
			newValues.put(historyTable, word);
			// 是否已经有10条数据
			if (historyWords.size() >= 10) {
				// Example: with ten entries and lastHistoryIndex 25, the new row is inserted and
				// the row with _id 16 is deleted, leaving ten rows.
				int needRemovedId = lastHistoryIndex - 9;
				// 插入新数据
				db.insert(historyTable, null, newValues);
				// 删除距离倒数第十位的id
				db.delete(historyTable, "_id = " + needRemovedId, null);
			} else {
				db.insert(historyTable, null, newValues);
			}
			db.close();
		}
	}

	private void loadHistory() {
		// The 10 is only an initial capacity; every row in the table is loaded.
		historyWords = new ArrayList(10);
		SQLiteDatabase db = historyDbHelper.getReadableDatabase();
		// 按照最近访问排列
		Cursor cursor = db.query(historyTable, null, null, null, null, null,
				" _id DESC");
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Column 1 holds the stored word and column 0 the _id.
				historyWords.add(cursor.getString(1));
			}
			// Rewinds to the newest row so its _id becomes lastHistoryIndex; with an empty table
			// the field keeps its old value.
			cursor.moveToFirst();
			lastHistoryIndex = cursor.getInt(0);
			Log.i(logTag, " lastIndecx = " + lastHistoryIndex);
		}
		cursor.close();
		db.close();
	}

	// 初始化搜索引擎选择器
	private void loadEngines() {
		List<DownloadRecord> engines = new ArrayList<DownloadRecord>();
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		engines = dbHelper.getSearchItems();
		if (engines.size() > 0) {
			engineNames = new ArrayList();
			engineIcons = new ArrayList();
			engineUrls = new ArrayList();
			for (int i = 0; i < engines.size(); i++) {
				DownloadRecord record = engines.get(i);
				engineNames.add(record.getTitle());
				// A record's path holds the engine's search URL and its url holds the icon file
				// path.
				engineUrls.add(record.getPath());
				engineIcons.add(record.getUrl());
			}
			enginePrefs = getSharedPreferences("engine", MODE_PRIVATE);
			String type = enginePrefs.getString("type", engineUrls
					.get(0));
			String iconPath = enginePrefs.getString("iconpath",
					engineIcons.get(0));
			searchUrl = type;
			engineIcon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
			// 创建搜索引擎弹窗
			Drawable popDrawable = getResources().getDrawable(
					R.drawable.urlbar_fav_bg);
			// Clicks on popup items go to engineItemClickListener.
			enginePopup = new IPopupMenu(this, engineNames, engineIcons,
					engineItemClickListener, popDrawable, Color.GRAY, false,
					-1);
			enginePopup.setAnimationStyle(R.style.popupwindow2);
		}
	}

	/**
	 * A field initializer runs at construction, before onCreate, so this listener already exists
	 * when loadEngines hands it to the popup.
	 */
	private AdapterView.OnItemClickListener engineItemClickListener = new IconPickItemListener(
			this);

	// 界面控制
	@Override
	public void onBackPressed() {

		self.finish();
		overridePendingTransition(R.anim.overview_ipon_out,
				R.anim.overview_ipon_in);
		super.onBackPressed();
	}

	/**
	 * Shared click handler for every view that registered this activity; the view id selects the
	 * action.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_engine:
			// Null when no engines were loaded, so the icon then does nothing.
			if (enginePopup != null) {
				enginePopup.showAtLocation(searchInput, Gravity.TOP, 0,
						ToolUtils.dip2px(60, this));
			}
			break;
		case R.id.iv_delete:
			searchInput.setText("");
			// Only the icon is unlocked; urlMode keeps whatever value it had.
			engineIcon.setClickable(true);// 放开可以更换搜索引擎
			break;
		case R.id.btn_search:
			// 按钮显示取消时只关闭当前界面
			if (!searchButton.getText().equals(
					self.getResources().getString(R.string.cancel))) {
				String keyword = searchInput.getText().toString();
				saveHistory(keyword);
				browserIntent = new Intent(this, SlidingActivity.class);
				if (urlMode) {
					// 如果是https://就放行，否则全部变为http://
					if (keyword.length() > 9
							&& keyword.subSequence(0, 8).equals("https://")) {
						browserIntent.putExtra("URL", keyword);
					} else {
						keyword = "http://"
								+ keyword.replace("http://", "")
										.replace("http:/", "")
										.replace("http:", "");
						browserIntent.putExtra("URL", keyword);
					}
				} else {
					try {
						// UTF-8 encoding turns 'a b' into 'a+b' before it is appended to
						// searchUrl.
						String key = URLEncoder.encode(keyword, "utf-8");
						Log.i(logTag, " keyword = " + key);
						keyword = searchUrl + key;
						browserIntent.putExtra("URL", keyword);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// From the sliding screen, the URL loads into the current tab; otherwise a new
				// SlidingActivity gets it in the 'URL' extra.
				if (!openedFromSliding) {
					startActivity(browserIntent);
					overridePendingTransition(R.anim.overview_up,
							R.anim.overview_common);
				} else {
					TabManager.getInstance().loadUrlInCurrent(keyword, this);
				}
			}
			// Runs in both branches, so a cancel label simply closes the screen.
			self.finish();
			overridePendingTransition(R.anim.overview_ipon_out,
					R.anim.overview_ipon_in);
			break;
		// The five prompt cases are identical: each inserts the tapped text at the selection
		// start, then moves the cursor to the end of the whole text.
		case R.id.tv_prompt_1:
			searchInput.getText().insert(searchInput.getSelectionStart(),
					((TextView) view).getText());
			searchInput.setSelection(searchInput.getText().length());
			break;
		case R.id.tv_prompt_2:
			searchInput.getText().insert(searchInput.getSelectionStart(),
					((TextView) view).getText());
			searchInput.setSelection(searchInput.getText().length());
			break;
		case R.id.tv_prompt_3:
			searchInput.getText().insert(searchInput.getSelectionStart(),
					((TextView) view).getText());
			searchInput.setSelection(searchInput.getText().length());
			break;
		case R.id.tv_prompt_4:
			searchInput.getText().insert(searchInput.getSelectionStart(),
					((TextView) view).getText());
			searchInput.setSelection(searchInput.getText().length());
			break;
		case R.id.tv_prompt_5:
			searchInput.getText().insert(searchInput.getSelectionStart(),
					((TextView) view).getText());
			searchInput.setSelection(searchInput.getText().length());
			break;
		default:
			break;
		}

	}

	/**
	 * Order matters: initViews must run before the intent handling touches searchInput and
	 * engineIcon, and historyTable must be set before loadHistory queries it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_search);
		enginePrefs = getSharedPreferences("engine", MODE_PRIVATE);
		historyDbHelper = new DatabaseHelper(this);
		// 初始化控件
		initViews();

		// 获取Intent里面的信息
		Intent intent = getIntent();
		// 哪个网站，为了进行下一步操作
		String storedUrl = intent.getStringExtra("storeUrl");
		// This decides whether a search starts a new browser screen or reuses the current tab.
		openedFromSliding = intent.getBooleanExtra("SlidingActivity", false);
		// A stored URL selects url mode and the website history table; otherwise the keyword table
		// is used and the engine icon is shown.
		if (storedUrl != null) {
			urlMode = true;
			searchInput.setText(storedUrl);
			searchInput.selectAll();
			historyTable = "HISTORY_WEBSITE";
		} else {
			engineIcon.setVisibility(View.VISIBLE);
			historyTable = "HISTORY_KEYWORD";
		}
		// When a caller passes its own list under 'key', the database is not read and no
		// clear-history footer is added.
		historyWords = intent.getStringArrayListExtra("key");
		if (historyWords == null) {
			loadHistory();
			// The footer is added only for non-empty history, and before setAdapter.
			if (historyWords.size() > 0) {
				// 添加清除历史列表选择项
				TextView tv = new TextView(this);
				tv.setTextColor(0xffff0000);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 10, 0, 10);
				tv.setText("   清除历史   ");
				historyList.addFooterView(tv);
			}
		}
		// 传递到历史记录列表
		historyAdapter = new ArrayAdapter(this, R.layout.view_textview2,
				historyWords);
		historyList.setAdapter(historyAdapter);
		// engineIcons与engineNames总是同时赋值
		loadEngines();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the history helper created in onCreate.
		historyDbHelper.close();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		// Leaving the screen finishes it, so it is never resumed from the background.
		this.finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}

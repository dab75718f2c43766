/*
 * Scans external storage for files and lets the user pick text files to import as books.
 * scanThread is built with the activity and started once in onCreate. scanDirectory walks the tree
 * depth first, and addFileResult stores each text file as a row map in results and posts the path
 * to messageHandler. NativeSearchHandler uses those messages to show progress and then the list.
 * Clicked rows are tracked in selectedItems by their position string, and the import button turns
 * them into saved Books, skipping names already stored.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.adapter.ScannedFileAdapter;
import com.bellaria.model.Book;
import com.bellaria.util.AppConfig;
import com.bellaria.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeSearchActivity extends Activity implements
		View.OnClickListener {
	/**
	 * tag
	 */
	private String tag = "NativeSearchActivity";
	ListView listView;
	ScannedFileAdapter adapter;
	/**
	 * Row maps with keys fileName, fileLength, fileLastModify, filePath and isSelected; the scan
	 * adds to it and the handler and click listener read it.
	 */
	List results;
	TextView countText;
	TextView pathText, nameText;
	private ImageView backButton;
	private TextView importButton;
	private Button cancelButton;
	final private int defaultMode = 1;
	private File sdRoot;
	File searchRoot;
	/**
	 * The two strings stored under each row's isSelected key.
	 */
	String selectedValue = "true";
	String unselectedValue = "false";
	/**
	 * Message codes; NativeSearchHandler switches on the same literal values 1 to 4.
	 */
	public final int MSG_TXT_FOUND = 1;
	public final int MSG_FILE_FOUND = 2;
	public final int MSG_SCAN_DONE = 3;
	public final int MSG_LIST_READY = 4;
	LinearLayout listLayout;
	LinearLayout searchLayout;
	/**
	 * Keys and values are both the row position as a string, which later indexes results.
	 */
	Map selectedItems = new HashMap();
	/**
	 * Created with the activity and started in onCreate; a Thread can be started only once.
	 */
	Thread scanThread = new NativeSearchThread(this);
	private boolean running = true;

	/**
	 * 初始化点击监听事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		countText = (TextView) findViewById(R.id.count);
		pathText = (TextView) findViewById(R.id.path);
		nameText = (TextView) findViewById(R.id.name);
		countText.setText("已扫描到TXT文件:0个");
		cancelButton = (Button) findViewById(R.id.btn);
		cancelButton.setText("取      消");
		cancelButton.setOnClickListener(this);
		backButton = (ImageView) this.findViewById(R.id.btn_import_back);
		importButton = (TextView) this.findViewById(R.id.btn_import_book);
		listView = (ListView) findViewById(R.id.lv_scanned_file);
		listLayout = (LinearLayout) this.findViewById(R.id.listshow);
		searchLayout = (LinearLayout) this.findViewById(R.id.searcharea);
		listLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
	}

	private void addFileResult(File searchResult) {
		Message message = new Message();
		// The match is on the letters txt at the end, any case, with no dot required.
		if (searchResult.getName().toLowerCase().endsWith("txt")) {
			message.what = MSG_TXT_FOUND;
			Map row = new HashMap();
			row.put("fileName", searchResult.getName());
			row.put("fileLength",
					Utils.formatFileSize(searchResult.length()));
			long modifiedTime = searchResult.lastModified();
			// hh is the 12-hour clock with no am/pm, so 14:05:07 shows as 02:05:07.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");
			row.put("fileLastModify", sdf.format(new Date(modifiedTime)));// 设置文件修改日期
			row.put("filePath", searchResult.getAbsolutePath());
			// Each new row starts unselected, which ResultItemClickListener relies on for its
			// first toggle.
			row.put("isSelected", "false");
			results.add(row);
		} else {
			message.what = MSG_FILE_FOUND;
		}
		// Both cases send the path; the handler splits it at the last "/" for display.
		message.obj = searchResult.getPath();
		// The message is queued to messageHandler, whose handleMessage runs on the thread the
		// handler was created on.
		messageHandler.sendMessage(message);
	}

	/**
	 * 开始扫描线程
	 */
	private void startScan() {
		scanThread.start();
	}

	/**
	 * Recursive, depth first; entries that can't be read are skipped whole, with their subfolders.
	 */
	private void scanDirectory(File file) {
		File fileList[] = file.listFiles();
		// A listing that fails gives null: the folder is skipped like an unreadable one.
		if (fileList == null) {
			return;
		}
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].canRead()) {
				if (fileList[i].isFile()) {
					addFileResult(fileList[i]);
				} else if (fileList[i].isDirectory()) {
					scanDirectory(fileList[i]);
				}
			}
		}
	}

	/**
	 * 进行查找
	 */
	public void startSearch(File file) {
		if (searchRoot.exists()) {
			// A new list replaces results, so rows from an earlier scan are dropped; if the root
			// is missing, results is left as it was.
			results = new ArrayList();
			// 扫描文件，如果是文件的话则添加文件，文件夹的话遍历下面的文件
			if (searchRoot.isFile()) {
				addFileResult(searchRoot);
			} else if (searchRoot.isDirectory()) {
				scanDirectory(searchRoot);
			}
		}
	}

	public Handler messageHandler = new NativeSearchHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_import_back:
			if(running)running=false;
			this.finish();
			break;
		case R.id.btn_import_book:
			// 查询数据库匹配书籍,如果不存在的话就进行添加必要的参数
			ArrayList<Book> localBooks = Book.queryAll();
			HashSet localBooksSet = new HashSet();
			for (Book localBook : localBooks) {
				localBooksSet.add(localBook.getName());
			}
			Log.i("info", localBooksSet.toString());
			// 确认按钮,添加内容进数据库
			Iterator iter = selectedItems.entrySet().iterator();
			int n = 0;
			while (iter.hasNext()) {
				Book book = null;
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				// 获取路径
				String bookPath = (String) ((Map) results.get(Integer
						.parseInt(key))).get("filePath");
				// 获取文件名
				String bookName = bookPath.substring(
						bookPath.lastIndexOf("/") + 1, bookPath.length() - 4);
				if (localBooksSet.contains(bookName))
					continue;
				book = new Book();
				n++;
				// n counts only books actually added, so one import gets distinct ids: at 1000
				// seconds, three new books get 1001, 1002 and 1003.
				book.setId((int) (Utils.currentTimeSeconds() + n));
				book.setName(bookPath.substring(bookPath.lastIndexOf("/") + 1,
						bookPath.length() - 4));
				book.setCover(AppConfig.getRandomCover());
				book.setPath(bookPath);
				book.save(true);
			}
			// The toast depends on the selection, so it also shows when every chosen book was
			// skipped as already stored.
			if (selectedItems.size() > 0)
				Utils.makeToast(this,
						"书本已导入书架,请进入查看").show();
			finish();
			break;
		case R.id.btn:
			finish();
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_search);
		sdRoot = Environment.getExternalStorageDirectory();
		Log.i("info", sdRoot.getAbsolutePath().toString());
		initViews();
		searchRoot = sdRoot;
		// results exists before the scan thread starts, so the handler can read its size.
		if (searchRoot.exists()) {
			results = new ArrayList();
		}
		// The scan starts before the listeners are bound.
		startScan();
		bindListeners();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

}

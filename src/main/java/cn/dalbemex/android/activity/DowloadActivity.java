/*
 * Shows two swipeable pages: a grouped list of downloaded files and in-progress downloads, and a
 * DownloadWebView. Two tab labels or a swipe switch between them. onCreate reads the download
 * directory into a sorted list of names. initViews then builds the list page and adds it to
 * pageViews before the web view is added, so index 0 is the list and index 1 is the web view; the
 * tab clicks and the back-key check rely on that order. When instance state is saved, each entry
 * in DownloadManager's downloading list is written to the database, and the activity finishes
 * itself whenever it is paused.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalbemex.android.adapter.DownloadExpandAdapter;
import cn.dalbemex.android.adapter.GuidePageAdapter;
import cn.dalbemex.android.activity.api.DownloadInfo;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.FileTimeComparator;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.view.DownloadWebView;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DowloadActivity extends Activity implements View.OnClickListener{
	private String tag = "DowloadActivity";
	private Context context = this;
	private ExpandableListView downloadList;
	public DownloadExpandAdapter adapter;
	/**
	 * Entries of Constants.downloadDir, sorted by FileTimeComparator; when listFiles returns null
	 * this stays null and fileNames is never built, so the adapter receives null.
	 */
	private File[] files;
	private List fileNames;
	private TextView page1Tab,page2Tab;
	private ViewPager viewPager;
	/**
	 * Pages handed to GuidePageAdapter in insertion order: the list page from initViews first,
	 * then the web view.
	 */
	private ArrayList pageViews = new ArrayList();
	/**
	 * Compared against 1 in onBackPressed, which is the web view's position in pageViews.
	 */
	int currentPage = 0;
	DownloadWebView webView;
	boolean loading;
	public static boolean searching;
	SharedPreferences prefs;
	ProgressBar progressBar;
	RelativeLayout topBar;
	private DownloadManager downloadManager;
	private List downloadingList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_viewpage);
		Logger.infoObject(this, "DowloadActivity     onCreate");
		File  file = new File(Constants.downloadDir);
	    // listFiles returns null when the path is not a readable directory, so names are collected
	    // only when an array comes back; an empty directory gives an empty name list.
	    files = file.listFiles();
	    
	    if ( files != null ) {
	    	Arrays.sort(files, new FileTimeComparator());
	    	fileNames = new ArrayList();
	    	for ( int i=0;i<files.length;i++) {
	    		fileNames.add(files[i].getName());
	    	}
	    	
	    	
		}
	   
	    
	    prefs = getSharedPreferences("chiocurl", Context.MODE_PRIVATE);
	    topBar = (RelativeLayout) findViewById(R.id.dowmload_topbar);
	    viewPager = (ViewPager) findViewById(R.id.download_viewpage);
	    progressBar = (ProgressBar) findViewById(R.id.download_progres);
	    // Must run before the web view is added below so the list page takes index 0.
	    initViews();
	    webView = new DownloadWebView(DowloadActivity.this, progressBar);
	   
	    pageViews.add(webView);
	    viewPager.setOnPageChangeListener(new DownloadPageChangeListener(this));
	    viewPager.setAdapter(new GuidePageAdapter(pageViews));
	    
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		page1Tab = (TextView) findViewById(R.id.download_page1);
		page2Tab = (TextView) findViewById(R.id.download_page2);
		page1Tab.setOnClickListener(this);
		page2Tab.setOnClickListener(this);
		View page1 = View.inflate(this, R.layout.activity_download, null);
		downloadList = (ExpandableListView) page1.findViewById(R.id.exlv_dowload);
		downloadList.setGroupIndicator(null);
		downloadManager = DownloadManager.getInstance(context);
		// The same static list is read again in onSaveInstanceState, so the adapter and the saved
		// rows come from one shared list.
		downloadingList = DownloadManager.getDownloadingList();
		adapter = new DownloadExpandAdapter(context,fileNames,downloadingList);
		downloadList.setAdapter(adapter);
		
		// Opens the first two groups so both sections show without a tap.
		downloadList.expandGroup(0);
		downloadList.expandGroup(1);
		pageViews.add(page1);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.warn(this, savedInstanceState.size()+" -- s");
		Logger.errorObject(this,"onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Clearing the bundle means nothing is restored from it; the downloads are kept in the
		// database instead.
		outState.clear();
		Logger.errorObject(this, "onSaveInstanceState  ---Download.getListDownloading().size() : "+DownloadManager.getDownloadingList().size());
		if ( DownloadManager.getDownloadingList() != null ) {
			DatabaseHelper help = new DatabaseHelper(context);
			for ( int i=0;i<DownloadManager.getDownloadingList().size();i++) {
				long rowId = help.insertDownload((DownloadInfo) DownloadManager.getDownloadingList().get(i));
				// When insertDownload returns -1, the stored row for that URL is deleted and the
				// entry inserted again, replacing the old copy.
				if ( rowId != -1 ) {
					Logger.errorObject(this, "下载表保存成功！！");
				} else {
					help.deleteDownloadByUrl(((DownloadInfo) DownloadManager.getDownloadingList().get(i)).getUrl());
					help.insertDownload((DownloadInfo) DownloadManager.getDownloadingList().get(i));
				}
			}
		}
		Logger.errorObject(this,"onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	@Override
	protected void onPause() {
		
		StatService.onPause(this);
		// Finishing on every pause means the activity does not stay in the back stack once another
		// screen covers it.
		finish();
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		// Back navigates inside the web view only while its page is current and it has history;
		// otherwise the activity closes with the custom exit animation.
		if ( webView.canGoBack() && currentPage == 1) {
			webView.goBack();
		} else  {
			finish();
			overridePendingTransition(R.anim.overview_ipon_out, R.anim.overview_ipon_in);
		}
	}
	@Override
	public void onClick(View v) {
		// The first tab selects page 0 (the list) and the second page 1 (the web view).
		switch ( v.getId() ) {
		case R.id.download_page1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.download_page2:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}

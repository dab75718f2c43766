/*
 * Presents a book store as three swipeable tabs (popular, ranking, categories), each a
 * FragmentClass built from a page address and this activity. Tapping a tab label selects page 0, 1
 * or 2, and page changes are reported to a BookShopPageChangeListener that receives this activity.
 * A cursor image under the tabs is measured and shifted so it starts centred in the first third of
 * the screen. The back key is routed to the current tab's WebView so it steps back through that
 * page's history, and falls through to default back handling once no history is left.
 */
package com.bellaria.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.adapter.PagerAdapter;
import com.bellaria.util.FragmentClass;

import java.util.ArrayList;
import java.util.List;

public class BookShopActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Tab order matches the fragment list order, so labels map to pages 0, 1 and 2.
	 */
	TextView popTab,rankTab,classTab;
	ImageView cursorView;

	/**
	 * cursorWidth is the cursor bitmap's width; cursorOffset is the left margin that centres it
	 * inside one tab slot.
	 */
	int cursorWidth , cursorOffset;
	int tabIndex;
	/**
	 * 分页
	 */
	private ViewPager viewPager;
	private FragmentClass popFragment,rankFragment, classFragment;
	
	
	
	private void setListeners(){
		
	}
	private void initViews(){
		popTab = (TextView)findViewById(R.id.pop);
		rankTab = (TextView)findViewById(R.id.rank);
		classTab = (TextView)findViewById(R.id.cla);
		
		// Only the first tab starts highlighted, matching the pager's initial page 0.
		popTab.setTextColor(Color.WHITE);
		rankTab.setTextColor(Color.GRAY);
		classTab.setTextColor(Color.GRAY);
		
		popTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		classTab.setOnClickListener(this);
		
		
		cursorView = (ImageView)findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		popFragment = new FragmentClass("http://novels.example/novel/index/banner/none", this);
		rankFragment = new FragmentClass("http://novels.example/novel/rank/banner/none", this);
		classFragment = new FragmentClass("http://novels.example/novel/cates/banner/none", this);
		
		
		// The order of these adds fixes the page indexes that onClick and onKeyDown switch on.
		List fragments = new ArrayList();
		fragments.add(popFragment);
		fragments.add(rankFragment);
		fragments.add(classFragment);
	
		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new BookShopPageChangeListener(this));
		
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm); // 获取分辨率宽度 
		// 将屏幕分成3份用来滑动
		int tab_count = 3;
		int width = dm.widthPixels;
		// 获取游标的宽度
		Bitmap cursor = BitmapFactory.decodeResource(getResources(),R.drawable.r_mm);
		cursorWidth = cursor.getWidth();
		// With a 1080 px screen and a 120 px cursor: (1080 / 3 - 120) / 2 = 120 px offset.
		cursorOffset = (width / tab_count - cursorWidth) / 2;
		// 初始化偏移
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorView.setImageMatrix(matrix);

	}
	
	/**
	 * Returns true when the WebView consumed the back press; otherwise it passes the key stored by
	 * onKeyDown to the default handling, which for back closes the activity.
	 */
	public boolean handleBack(WebView wb){
		if (wb.canGoBack()) {
			wb.goBack();
			return true;
		} else {
			// Depends on lastKeyCode and lastKeyEvent, so this must only be reached from
			// onKeyDown, which sets them first.
			return super.onKeyDown(lastKeyCode, lastKeyEvent);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rank:
			viewPager.setCurrentItem(1);
			break;
		case R.id.cla:
			viewPager.setCurrentItem(2);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view_search);
		initViews();
		setListeners();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Overwritten at the start of each onKeyDown call so handleBack can forward the same key to
	 * the superclass.
	 */
	private int lastKeyCode;
	private KeyEvent lastKeyEvent;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		lastKeyCode = keyCode;
		lastKeyEvent = event;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pages 0 to 2 map to the three fragments; any other index reports the key as
			// unhandled.
			int currentItem = viewPager.getCurrentItem();
			switch (currentItem) {
			case 0:
				return handleBack(popFragment.getWebView());
			case 1:
				return handleBack(rankFragment.getWebView());
			case 2:
				return handleBack(classFragment.getWebView());
			default:
				return false;
			}
		}
		// Keys other than back return false without reaching the superclass handling.
		return false;
	}
	

}

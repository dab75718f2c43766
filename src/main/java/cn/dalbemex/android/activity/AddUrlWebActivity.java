/*
 * Shows a two-page pager for picking a web address: one page lists the web apps and the other the
 * saved bookmarks, both read through DatabaseHelper. onCreate must call bindViews, then
 * initBookmarks, then initHotPages, because initHotPages needs the bound pager and adds the
 * finished bookmark list as the second page.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dalbemex.android.adapter.WebAppIconAdapter;
import cn.dalbemex.android.adapter.WebAppListAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class AddUrlWebActivity extends Activity {
	private Button hotTabButton;
	private Button bookmarkTabButton;
	private ListView bookmarkListView;
	ViewPager viewPager;
	LinearLayout topLayout;
	private ArrayList pages;
	ArrayList hotUrls;
	List bookmarks;
	private DatabaseHelper bookmarkDb;

	/**
	 * pages must exist before initHotPages adds to it.
	 */
	public AddUrlWebActivity() {
		this.pages = new ArrayList();
		this.hotUrls = new ArrayList();
	}

	private void bindViews() {
		topLayout = (LinearLayout) findViewById(R.id.add_top);
		hotTabButton = (Button) findViewById(R.id.bt_addweburl_hot);
		bookmarkTabButton = (Button) findViewById(R.id.bt_addweburl_bookmarks);
		viewPager = (ViewPager) findViewById(R.id.addweburl_viewpager);
		hotTabButton.setOnClickListener(new FirstTabClickListener(this));
		bookmarkTabButton.setOnClickListener(new SecondTabClickListener(this));
	}

	private void initBookmarks() {
		this.bookmarkDb = new DatabaseHelper(this);
		this.bookmarks = this.bookmarkDb.getBookmarks();
		// The list is inflated without a parent so it can be given to the pager as a page.
		this.bookmarkListView = (ListView) View.inflate(this,
						R.layout.listview_bookmark, null);
		this.bookmarkListView.setAdapter(new WebAppIconAdapter(this.bookmarks,
				this));
		this.bookmarkListView.setOnItemClickListener(new AddNavItemClickListener(this));
	}

	private void initHotPages() {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		this.hotUrls = dbHelper.getWebApps();
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new NavItemClickListener(this));
		listView.setAdapter(new WebAppListAdapter(this, this.hotUrls));
		// The order of adding sets the page indexes: the web apps list is page 0 and bookmarks
		// page 1.
		this.pages.add(listView);
		this.pages.add(this.bookmarkListView);
		viewPager.setAdapter(new WebPagerAdapter(this, this.pages));
		viewPager.setOnPageChangeListener(new PageTabChangeListener(this));
	}

	@Override
	public void onBackPressed() {
		// The custom transition is set right after finish so it applies to this activity's exit.
		finish();
		overridePendingTransition(R.anim.overview_ipon_out,
				R.anim.overview_ipon_in);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addurlweb);
		bindViews();
		initBookmarks();
		initHotPages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Hosts the browser's three-panel screen: a SlidingMenu with a left fragment, a right fragment and
 * a main content fragment. These are built in onCreate before the open and close listeners are
 * registered. Open and close events update menuClosed and are forwarded to the fragments. Back
 * presses are handled in layers, and a quick second press at the end saves in-progress downloads
 * and ends the process. The activity also returns file-chooser results to the web view, routes
 * incoming intents to the video player, the text reader or a tab, and starts version checks and
 * silent downloads.
 */
package com.slidingmenu.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import cn.dalbemex.android.activity.RadarActivity;
import cn.dalbemex.android.activity.VideoPlayActivity;
import cn.dalbemex.android.activity.api.DownloadManager;
import cn.dalbemex.android.activity.api.DownloadTask;
import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.adapter.HistoryExpandAdapter;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.http.HttpTask;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ImagePicker;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.WxShare;
import cn.dalbemex.android.view.CustomDialog;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;
import com.bellaria.activity.ReadBookActivity;
import com.bellaria.model.Book;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.OnCloseListener;
import com.slidingmenu.lib.OnOpenListener;
import com.slidingmenu.lib.Side;
import com.push.PushRegistrar;

import java.io.File;

public class SlidingActivity extends FragmentActivity implements OnCloseListener,
		OnOpenListener {

	/**
	 * Set in onCreate before setupMenu; the show, toggle and close methods call it directly.
	 */
	SlidingMenu slidingMenu;
	/**
	 * The activity itself, assigned in onCreate.
	 */
	Context context;
	Handler handler;

	FragmentTransaction fragmentTransaction;
	LeftFragment leftFragment;
	RightFragment rightFragment;
	MainFragment mainFragment;

	/**
	 * Derived from the screen width in setupMenu and passed to the menu together with
	 * behindOffset.
	 */
	public int behindWidth;
	public int behindOffset;

	/**
	 * onOpen sets this to false and onClose sets it back to true; onBackPressed closes the menu
	 * while it is false.
	 */
	boolean menuClosed = true;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	long lastBackPressTime;

	/**
	 * The handler exists before onCreate, so onCreate can post message 1 to it at once.
	 */
	public SlidingActivity() {
		handler = new SlidingActivityHandler(this);
	}

	/**
	 * Turns a gallery pick into a file Uri by reading the media store's DATA column for the picked
	 * content Uri. A null intent gives null, and a null cursor shows a format toast and also gives
	 * null.
	 */
	private Uri getPathFromIntent(Intent data) {
		if (data != null) {
			Uri imageUri = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
			if (cursor == null) {
				Toast.makeText(context, "上传的图片仅支持png或jpg格式",
						Toast.LENGTH_SHORT).show();
				return null;
			} else {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				imageUri = Uri.fromFile(new File(path));
			}
			return imageUri;
		}
		return null;
	}

	private void setupMenu(DisplayMetrics dm) {
		// Integer steps: for a 1080 px wide screen, 1080/5 = 216, times 10 = 2160, so the width is
		// 2160/3 = 720 and the offset below is 2160/4 = 540.
		behindWidth = (dm.widthPixels / 5) * 10 / 3;
		behindOffset = (dm.widthPixels / 5) * 10 / 4;
		slidingMenu.setMenuWidth(behindWidth, behindOffset);

		// The three frames are attached first so the container ids used by the transaction below
		// exist when it runs.
		slidingMenu.setLeftMenu(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightMenu(getLayoutInflater()
				.inflate(R.layout.right_frame, null));
		slidingMenu.setContent(getLayoutInflater()
				.inflate(R.layout.center_frame, null));

		fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment(this);
		fragmentTransaction.replace(R.id.left_frame, leftFragment);
		rightFragment = new RightFragment();
		fragmentTransaction.replace(R.id.right_frame, rightFragment);
		mainFragment = new MainFragment(this);
		fragmentTransaction.replace(R.id.center_frame, mainFragment);
		// commit schedules the transaction, so the fragments are not yet attached when setupMenu
		// returns.
		fragmentTransaction.commit();
	}

	/**
	 * Registers the file under its absolute path in the external image store, always tagged as
	 * JPEG.
	 */
	private void insertImageToGallery(File imageFile) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * ImagePicker.imagePath must already be set by the camera request; it is cleared once the
	 * photo is registered.
	 */
	private void savePendingPhoto() {
		File pendingPhoto = new File(ImagePicker.imagePath);

		insertImageToGallery(pendingPhoto);

		ImagePicker.imagePath = null;
	}

	/**
	 * Downloads silently into Constants.downloadDir, creating the folder first if needed. The file
	 * name is the URL's last path segment, so ".../a/b.apk" becomes downloadDir + "b.apk". Because
	 * the two are joined directly, downloadDir must end with a separator.
	 */
	void downloadFile(String urlString) {
		String downloadFolder = Constants.downloadDir;
		File folder = new File(downloadFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File urlFile = new File(urlString);
		String target = downloadFolder + urlFile.getName();
		DownloadTask downloadTask = new DownloadTask(SlidingActivity.this,
				urlString, target);
		downloadTask.setSilent(true);
		downloadTask.start();
	}

	/**
	 * Appends imei and os parameters with '&', so getUpdateUrl must already carry a query string.
	 * The reply goes to UrlResponseCallback.
	 */
	final void fetchVersionInfo() {
		String urlString = Constants.getUpdateUrl() + "&imei="
				+ Constants.sessionValue;
		urlString += "&os=Android";
		HttpTask httpTask = new HttpTask(urlString, new UrlResponseCallback(this),
				0);
		httpTask.start();
	}

	public void showLeftMenu(int tabPosition) {
		slidingMenu.toggleLeftMenu(tabPosition);
	}

	@Override
	public void onClose(int tabPosition, Side state) {
		Logger.printArray(this, "侧边页面关闭", "", state);
		menuClosed = true;
		mainFragment.onSlidingMenuClosed(tabPosition, state);

		switch (state) {
		case LEFT:
			// Loops over the adapter's group title count, which assumes the list has one group per
			// title.
			for (int i = 0; i < HistoryExpandAdapter.groupTitles.length; i++) {
				if (LeftFragment.expandableList.isGroupExpanded(i)) {
					LeftFragment.expandableList.collapseGroup(i);
				}
			}

			break;

		case RIGHT:
			Logger.infoObject(this, tabPosition + " , " + state + " closeRight");
			rightFragment.onSlidingMenuClosed(tabPosition, state);
			break;

		}
	}

	/**
	 * The OK button passes url to UrlDialogConfirmListener, and the cancel button only dismisses
	 * the dialog.
	 */
	public void showUpdateDialog(final String url) {
		CustomDialog.Builder build = new CustomDialog.Builder(this);
		build.setTitle(getString(R.string.updata));
		build.setMessage("发现新版本，是否更新？");
		build.setPositiveButton(getString(R.string.ok), new UrlDialogConfirmListener(this, url));
		build.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
		CustomDialog dialog = build.create();
		dialog.show();
	}

	public void showRightMenu(int tabPosition) {
		slidingMenu.toggleRightMenu(tabPosition);
	}

	@Override
	public void onOpen(int tabPosition, Side state) {
		Logger.printArray(this, "侧边页面打开", "", state);
		menuClosed = false;
		mainFragment.onSlidingMenuOpened(tabPosition, state);

		switch (state) {
		case LEFT:
			// viewPager stays null until LeftFragment builds its pages, so opening the menu
			// earlier skips the reset to page 1 with management off.
			if (LeftFragment.viewPager != null) {
				LeftFragment.viewPager.setCurrentItem(1);
				LeftFragment.isManaging = false;
				LeftFragment.bookmarkAdapter.notifyDataSetChanged();
				LeftFragment.newButton.setVisibility(View.INVISIBLE);
				LeftFragment.manageButton.setText("管理");
			}

			break;

		case RIGHT:
			Logger.infoObject(this, tabPosition + " , " + state + " openRight");
			rightFragment.onSlidingMenuOpened(tabPosition, state);
			break;

		}
	}

	public void closeMenu(int tabPosition) {
		slidingMenu.closeMenu(tabPosition);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Uri imageUri = null;
		Uri resultUri = null;
		// Results are handled only while the web view waits for a file. A cancelled camera shot, an
		// unknown request code or a null intent sends null.
		if (CustomWebView.mUploadMessage != null) {
			// A camera shot first registers the saved photo in the gallery, then returns the Uri
			// ImagePicker stored before the capture.
			if (requestCode == CustomWebView.REQ_CAMERA && resultCode == RESULT_OK) {
				savePendingPhoto();
				resultUri = ImagePicker.imageUri;
			} else if (requestCode == CustomWebView.REQ_CHOOSE && intent != null) {
				imageUri = getPathFromIntent(intent);
				resultUri = imageUri;
			} else if (requestCode == CustomWebView.REQ_FILE && intent != null) {
				resultUri = intent.getData();
			}
			// The callback and the picker Uri are cleared once a value is sent, so one chooser
			// request gets one answer.
			CustomWebView.mUploadMessage.onReceiveValue(resultUri);
			CustomWebView.mUploadMessage = null;
			ImagePicker.imageUri = null;

			// Any custom view the current web view still holds open is hidden after the file
			// result is delivered.
			final WebChromeClient.CustomViewCallback customViewCallback = TabManager.currentWebView.mCustomViewCallback;
			Logger.errorObject(this, requestCode + " / " + resultCode + " / " + intent + "  / " + customViewCallback);
			if (customViewCallback != null)
			customViewCallback.onCustomViewHidden();
			}
		}

	@Override
	public void onBackPressed() {
		// Each press handles one layer in order: a main-fragment popup, then an open side menu,
		// then the current tab's back history. Only when none of these apply does the exit check
		// run.
		if (mainFragment.dismissMenuPopup()) { return;
		} else if (!menuClosed) { closeMenu(-1);
		} else { if (TabManager.getInstance().goBack()) { return;
		} else { long now = System.currentTimeMillis();
		// Example: presses at 10,000 ms and 11,500 ms exit. Presses at 10,000 ms and 12,500 ms
		// show the toast again, and the window restarts from the second press.
		if (now - lastBackPressTime > 2000) {
		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		lastBackPressTime = now;
		} else {
		// Each in-progress download is written to the database before exit. An insert that returns
		// -1 is treated as an existing row, which is deleted by URL and inserted again.
		if (DownloadManager.getDownloadingList() != null) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);

		for (int i = 0; i < DownloadManager.getDownloadingList().size(); i++) {
		long rowId = dbHelper.insertDownload(DownloadManager.getDownloadingList().get(i));
		if (rowId != -1) {
		Logger.errorObject(this, "下载表保存成功！！");
		} else {
		dbHelper.deleteDownloadByUrl(DownloadManager.getDownloadingList().get(i).getUrl());
		dbHelper.insertDownload(DownloadManager.getDownloadingList().get(i));
		}
		}
		}
		if (RadarActivity.instance != null) {
		RadarActivity.instance.finish();
		}
		super.onBackPressed();
		finish();
		// The process is then killed outright, so no later lifecycle callback runs.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		}
		} }
			}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure in the base onCreate is logged and setup continues.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			Logger.errorObject(this, e.getMessage());
		}
		
		setContentView(R.layout.main);

		this.context = this;

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// setContentView has already run, so the SlidingMenu view can be found here.
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		setupMenu(dm);

		slidingMenu.addOnOpenListener(this);
		slidingMenu.addOnCloseListener(this);

		// Queued to the handler built in the constructor; it runs after onCreate returns.
		handler.sendEmptyMessage(1);

		WxShare.getWxShare(context);
	}

	@Override
	protected void onDestroy() {
		Logger.infoObject(this, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key always goes to the main fragment and is consumed; every other key gets
		// default handling.
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			mainFragment.onMenuKeyEvent(keyCode, event);
			consumed = true;
			break;
		}

		if (consumed) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// An intent with a URL extra loads that URL if MainFragment accepts it and does nothing
		// else.
		String url = intent.getStringExtra("URL");
		if (url != null) {
			if (MainFragment.isLoadableUrl(url))
				TabManager.getInstance().loadUrlInCurrent(url, context);
			// Clearing the local reference skips the data-routing branch below.
			intent = null;
		}
		if (intent != null && intent.getDataString() != null) {
			String type = intent.getType();
			// The type prefix is the text before the last '/', so "video/mp4" gives "video" and
			// "text/plain" gives "text".
			if (type != null
					&& "video".equals(type.substring(0, type.lastIndexOf("/")))) {
				Intent videoIntent = new Intent();
				videoIntent.setClass(this, VideoPlayActivity.class);
				videoIntent.setData(intent.getData());
				startActivity(videoIntent);
			} else if (type != null
					&& "text".equals(type.substring(0, type.lastIndexOf("/")))) {
				Intent bookIntent = new Intent(this, ReadBookActivity.class);
				Book book = new Book();
				String name = intent.getData().toString();
				// The title is the text after the last "/", up to a "." after it, percent-decoded:
				// ".../my%20book.txt" gives "my book", ".../doc/7" gives "7".
				int end = name.lastIndexOf(".") > name.lastIndexOf("/") ? name.lastIndexOf(".") : name.length();
				String bookName = name.substring(name.lastIndexOf("/") + 1, end);
				if (bookName != null) {
					book.setTitle(Uri.decode(bookName));
				}
				// The reader receives the Uri's path component, not the full string.
				book.setPath(intent.getData().getPath());
				bookIntent.putExtra("book", book);
				startActivity(bookIntent);
			} else if (MainFragment.isLoadableUrl(intent.getDataString())) {
				TabManager.getInstance().loadUrlInCurrent(intent.getDataString(), context);
			}

		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Logger.infoObject(this, "onPause");
		// Statistics are paused before the base onPause runs.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Logger.infoObject(this, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Statistics resume first; exceptions from the base onResume are logged and swallowed.
		StatService.onResume(this);
		try {
			super.onResume();
		} catch (Exception e) {
			Logger.errorObject(this, e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		Logger.infoObject(this, "onStart");
		// Exceptions from the base onStart are dropped without logging, and push registration then
		// runs on every start.
		try {
			super.onStart();
		} catch (Exception e) {
		}

		new PushRegistrar().activityStarted(this);
	}

	@Override
	protected void onStop() {
		Logger.infoObject(this, "onStop");
		super.onStop();
	}

}

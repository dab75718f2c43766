/*
 * Shows a book in one of two reading modes, chosen by settings.getReadMode(). In page mode (0),
 * BookPageFactory fills curPage, and a PageView draws it together with nextPage during a turn. In
 * scroll mode (1), three ScrollPageView rows sit in a vertical LinearLayout inside a
 * SlowScrollView, and scrollPages recycles them as the scroll offset crosses one row height.
 * initReader opens either a file from a VIEW intent or a Book passed as an extra; chaptered books
 * instead load asynchronously through ChapterBook and loadHandler. Menu icons, popups, volume keys
 * and the seek bar all end in onClick or the listener callbacks, which change settings, jump,
 * bookmark or switch mode. onResume and onPause pair the screen-off timeout and ring mute, and
 * onPause writes the reading position back to the book.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.model.BookLoader;
import com.bellaria.model.ChapterBook;
import com.bellaria.ui.BookPageFactory;
import com.bellaria.ui.PageView;
import com.bellaria.util.AppConfig;
import com.bellaria.util.JumpPopup;
import com.bellaria.util.Page;
import com.bellaria.util.PopupManager;
import com.bellaria.util.PopupType;
import com.bellaria.util.ReadSettings;
import com.bellaria.util.ReadTheme;
import com.bellaria.util.ScreenBrightness;
import com.bellaria.util.ScrollPageView;
import com.bellaria.util.SelectionPopup;
import com.bellaria.util.SimpleGestureDetector;
import com.bellaria.util.SlowScrollView;
import com.bellaria.util.TextMenuPopup;
import com.bellaria.util.Utils;

import lib.text.convert.CacheManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Every menu icon bound in bindViews reports to onClick here. onDismiss returns to scroll mode
 * after a font or spacing change forced page mode, and the seek bar callbacks drive the progress
 * toast and the final jump.
 */
public class ReadBookActivity extends Activity implements View.OnClickListener,
        PopupWindow.OnDismissListener, SeekBar.OnSeekBarChangeListener {
    /**
     * System screen-off timeout read in applyTheme and written back in onPause; if the setting is
     * missing it keeps its default of 0.
     */
    private int systemScreenOffTime;
    private final String logTag = "EbookActivity";

    Context context;

    FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView topText;
    LinearLayout bottomLayout;
    PageView pageView;
    LinearLayout groupLayout;

    /** 显示当前页所需数据 */
    Page curPage;

    /** 下一页需要的数据 */
    private Page nextPage;

    /** 书籍核心类，用来解析书的内容和另外的一些处理 */
    BookPageFactory pageFactory;

    /** 当前弹出的窗口 */
    private PopupWindow popupWindow;

    protected Book book = null;

    /** 菜单是否显示 */
    boolean menuVisible = true;
    /**
     * Scroll thresholds, both set to one row height in initScrollMode. Scrolling below downLine
     * moves the top row to the bottom, and scrolling above upLine moves the bottom row to the top.
     */
    private int downLine;
    private int upLine;
    /** 阅读的是否是外部打开的文件 */
    private boolean isFromFile = false;

    /**
     * Pixel height of one ScrollPageView, rowCount times the line height, for example 20 rows of
     * 30 px give 600; it is recomputed in switchToScrollMode.
     */
    private int itemHeight;
    /**
     * Compared with the scroll Y in scrollPages, where y >= sumHeight takes the downward branch
     * whatever the direction argument is.
     */
    int sumHeight;

    /** 阅读进度 */
    private float percent;

    /**
     * Scroll offset that updateProgress divides by itemHeight to pick a row; it must stay below
     * three row heights because pageViews has exactly three entries.
     */
    int currentPosition;

    /**
     * Holds the three rows in the same top-to-bottom order as groupLayout's children; every move
     * below changes the list and the layout together so index i means the same row in both.
     */
    LinkedList<ScrollPageView> pageViews;

    ScrollDirection scrollDirection;

    /**
     * Set only for books with chapters, so for plain files it stays null and every instanceof
     * ChapterBook check is false.
     */
    BookLoader loader;

    SlowScrollView scrollView;
    /**
     * Prints at most two decimals, e.g. 33.333 becomes "33.33" and 25.0 becomes "25".
     */
    private DecimalFormat percentFormat = new DecimalFormat("##.##");

    /**
     * Created in onStartTrackingTouch and cleared in onStopTrackingTouch, so it exists only while
     * the seek bar is being dragged.
     */
    private Toast progressToast;

    /** 选择文字弹出选项 */
    TextMenuPopup menuPopup;

    /**
     * Shared settings instance; read mode 0 is page mode and 1 is scroll mode throughout this
     * class.
     */
    ReadSettings settings;
    PopupManager popupManager;

    boolean readable = true;
    /**
     * Selection state: popupShowing is true from showSelectionPopup until hideSelectionPopup, and
     * the back key checks it before anything else.
     */
    SelectionPopup selectionPopup;
    String selectedText;
    boolean popupShowing;
    /**
     * Set when a font or spacing button forced scroll mode into page mode; onDismiss or
     * hideSelectionPopup switch back once and clear it.
     */
    boolean refreshOnDismiss;
    /**
     * autoScrolling is set by the auto scroll button and cleared in stopAutoScroll;
     * autoScrollPending marks that auto scroll began in page mode, so stopping returns to page
     * mode.
     */
    boolean autoScrolling;
    boolean autoScrollPending;

    /**
     * Factory begin position stored when the jump popup opens, so the cancel button can return to
     * it.
     */
    private int savedPosition;

    /**
     * Registered for ACTION_TIME_TICK in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    /**
     * Passed to every ChapterBook load call in this class.
     */
    Handler loadHandler = new ReadBookLoadHandler(this);
    /** 首次加载章节时为true，加载完成后按书的阅读位置建页 */
    boolean initialLoad;

    /**
     * Receives touches in page mode from onTouchEvent; scroll mode uses gestureDetector through
     * the scroll view's touch listener.
     */
    SimpleGestureDetector gestureHelper = new SimpleGestureDetector(new ReadBookEventListener(this));

    GestureDetector gestureDetector = new GestureDetector(new ReadBookGestureListener(this));

    /**
     * 滑动到指定位置
     */
    private void jumpToPosition(int beginPos) {

    	// Called with the target offset before any page is refilled, so the fills below start from
    	// it.
    	pageFactory.skipBlankLines(beginPos);
    	// Scroll mode rebuilds all three rows, while page mode refills only curPage.
    	if (settings.getReadMode() == 1) {
    		groupLayout.removeAllViews();
    		// When the factory reports the end, the row gets the preceding page and is inserted at
    		// the top of the layout and moved to the front of the list, keeping both orders
    		// matched. Otherwise it gets the next page and is appended.
    		for (int i = 0; i < 3; i++) {
    			ScrollPageView page = pageViews.get(i);
    			if (pageFactory.isAtEnd()) {
    				pageFactory.previousPage(page.getPage());
    				groupLayout.addView(page, 0);
    				//前移
    				moveToFront(pageViews, i);
    			} else {
    				pageFactory.fillNextPage(page.getPage());
    				groupLayout.addView(page);
    			}
    		}
    		// From y = 0 a backward scrollPages gives n = (itemHeight - 1) / itemHeight + 1 = 1.
    		// One preceding page is then prepended unless the factory is at the start, and the
    		// view scrolls to itemHeight so the target page sits in the middle row.
    		scrollView.scrollTo(0, 0);
    		scrollPages(scrollView.getScrollY(), ScrollDirection.back);
    	} else {
    		// At the end of the text curPage is filled with the preceding page; otherwise it is
    		// filled forward from the position.
    		if (pageFactory.isAtEnd()) {
    			pageFactory.previousPage(curPage);
    		} else {
    			pageFactory.fillNextPage(curPage);
    		}
    		pageView.invalidate();
    	}
    }

    /**
     * Sets the factory position, then builds the surface for readMode. Mode 1 goes to
     * initScrollMode; any other value builds two screen-sized Pages and a new PageView in content
     * slot 1. The switch methods call this with -1 after setting the position themselves.
     */
    void initPages(int readMode, int position) {
    	Log.i(logTag, " beginPos = " + position);
    	pageFactory.setPosition(position);

    	//滚动 || 翻页
    	if (readMode == 1) {
    		initScrollMode();
    	} else {
    		// nextPage receives a copy of curPage in checkPageEdge before curPage moves, so
    		// PageView has both pages to draw during a turn.
    		curPage = new Page(settings.screenWidth, settings.screenHeight);
    		nextPage = new Page(settings.screenWidth, settings.screenHeight);
    		pageView = new PageView(this);
    		pageView.setDrawMode(settings.getDrawMode());
    		pageView.setSize(settings.screenWidth, settings.screenHeight);
    		pageFactory.fillNextPage(curPage);
    		pageView.setPages(curPage, nextPage);

    		// Slot 1 of contentLayout holds the reading surface; a scroll view left there from
    		// scroll mode is removed first.
    		if (contentLayout.getChildAt(1) instanceof SlowScrollView) {
    			Log.i(logTag, "============");
    			contentLayout.removeViewAt(1);
    		}
    		// Zero height with weight 1 makes the surface take all height left by the other
    		// children.
    		contentLayout.addView(pageView, 1, new LinearLayout.LayoutParams(
    				LayoutParams.FILL_PARENT, 0, 1));

    		// The progress bar and top text are shown only in scroll mode.
    		bottomLayout.setVisibility(View.GONE);
    		topText.setVisibility(View.GONE);
    	}
    }

    /**
     * 根据Y轴的位置实时计算出第一个PageView对象
     */
    void scrollPages(int y, ScrollDirection direction) {
    	// n counts rows to recycle. Each forward step refills the top row with the page after the
    	// bottom row and moves it to the bottom; each backward step does the reverse. The scroll
    	// is then shifted by n row heights so the visible text stays put.
    	int n;

    	//向下滑动
    	if (direction == ScrollDirection.forword || y >= sumHeight) {
    		// With itemHeight and downLine both 600: y = 600 gives (-1) / 600 + 1 = 1 because Java
    		// truncates toward zero, y = 1200 gives 1, and y = 1201 gives 2. The reset then
    		// scrolls to 1201 - 2 * 600 = 1.
    		if (y >= downLine) {
    			// 加-1,保证滑动位置有一页的缓冲，不会很快就到头
    			n = (y-downLine -1) / itemHeight + 1;
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    			for (int i = 0; i < n; i++) {
    				// Takes the bottom row's page and the top row's page; the top row is the one
    				// moved to the bottom after this call.
    				pageFactory.nextPage(pageViews.getLast().getPage(), pageViews.getFirst().getPage());
    				// At the end the method returns before moving the row or resetting the scroll,
    				// so neither the position nor the progress changes. Auto scroll is stopped
    				// there too.
    				if (pageFactory.isAtEnd()) {
    					if(autoScrolling){
    						stopAutoScroll();
    					}
    					Log.i(logTag, "最后一页");
    					return;
    				}
    				// Layout and list are moved in the same step to keep their orders matched.
    				groupLayout.removeViewAt(0);
    				ScrollPageView first = pageViews.removeFirst();
    				first.setLayoutParams(params);
    				groupLayout.addView(first);
    				pageViews.add(first);
    			}
    			//复位
    			Log.i(logTag, " ===== llGroup.getHeight() = " + groupLayout.getHeight() + " / " + scrollView.getScrollY());
    			scrollView.scrollTo(0, y-n*itemHeight);
    			Log.i(logTag, "向下滑动复位" + scrollView.getScrollY() +"  几格　＝　" + n);
    			updateProgress();
    		}

	}else if(direction == ScrollDirection.back || y <= 0){
		// With upLine 600 and y = 100, n = 499 / 600 + 1 = 1, and the scroll moves to 600 + 100 =
		// 700, keeping the same text on screen.
		if (y <= upLine) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			ScrollPageView last;
			n = (upLine - y -1) / itemHeight + 1;
			for (int i = 0; i < n; i++) {
				// At the start the method returns before any row moves, so the scroll is left
				// where it was.
				pageFactory.fillPrevPage(pageViews.getFirst().getPage(), pageViews.getLast().getPage());
				if (pageFactory.isAtStart()) {
					Log.i(logTag, "第一页");
					return;
				}
				// Index 2 is always the bottom row because the layout holds exactly three rows.
				groupLayout.removeViewAt(2);
				last = pageViews.removeLast();
				last.setLayoutParams(params);
				groupLayout.addView(last, 0);
				pageViews.add(0, last);
			}
			//在向上滑动的情况下 滚动条不是向下走的过程中时，即y坐标还是向上走的过程中，则滑动到前一段
			scrollView.scrollTo(0, itemHeight*n + y);
			Log.i(logTag, "---向上滑动复位" + scrollView.getScrollY() +"  几格　＝　" + n);
			// Progress is updated only after a reset, since only then have the rows changed.
			updateProgress();
		}
	}
}

    /**
     * Stores the offset as a percentage of file length with one decimal, e.g. position 2500 in a
     * file of 10000 gives "25.0". The bookmark key is the current time in seconds. The division is
     * in double, so a zero length gives a non-finite value rather than an exception.
     */
    private void addBookmark(String excerpt, int position) {
    	DecimalFormat df = new DecimalFormat("#0.0");
    	String percent = df.format((double) position / pageFactory.getFileLength() * 100);
    	book.addBookmark(String.valueOf(Utils.currentTimeSeconds()), position, excerpt, percent);
        Toast.makeText(context, "添加书签成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves the element at index from to the head; index 0 leaves the list unchanged.
     */
    private void moveToFront(LinkedList list, int from) {
    	if (from != 0) {
    		Object element = list.remove(from);
    		list.add(0, element);
    	}
    }

    /**
     * Mutes or unmutes the ring stream; onResume passes true and onPause passes false.
     */
    private void setMute(boolean mute){
    	AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    	audioManager.setStreamMute(AudioManager.STREAM_RING, mute);
    }

    /**
     * Only the superclass handler runs, so pages are not rebuilt here on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

    /**
     * Prepares a page turn by copying and drawing the current page into nextPage, then moving
     * curPage one page back or forward as pageView.isTurnBack() says. It returns false when the
     * move reaches the start or end. A chapter book then starts loading the neighbouring chapter
     * with the spinner shown; a plain book shows a toast.
     */
    boolean checkPageEdge(MotionEvent e) {
        nextPage.copyFrom(curPage);
        pageFactory.drawPage(nextPage);
    	if (pageView.isTurnBack()) {
			pageFactory.previousPage(curPage);
			if (pageFactory.isAtStart()) {
				if (loader instanceof ChapterBook) {
					findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
					// The direction is recorded on the loader after the load starts: 0 after
					// loadPrevious here, 2 after loadNext below.
					loader.loadPrevious(loadHandler);
					((ChapterBook) loader).setDirection(0);
				} else {
					Utils.makeToast(this, "第一页").show();
				}
            	return false;
    		}
    	} else {
    		pageFactory.fillNextPage(curPage);
			if (pageFactory.isAtEnd()) {
				if (loader instanceof ChapterBook) {
					findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
					loader.loadNext(loadHandler);
					((ChapterBook) loader).setDirection(2);
				} else {
					Utils.makeToast(this, " 最后一页").show();
				}
            	return false;
    		}
    	}
    	return true;
    }

    /**
     * Runs while menuVisible is still true, so the final toggleMenu hides both menus and sets
     * fullscreen for the start of reading.
     */
    private void bindViews() {
    	rootLayout = (FrameLayout) findViewById(R.id.fl_root);
    	contentLayout = (LinearLayout) findViewById(R.id.ll_content);
    	bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    	topText = (TextView) findViewById(R.id.tv_top);
        // 底部菜单点击事件
        findViewById(R.id.iv_brightness).setOnClickListener(this);// 白天黑夜
        findViewById(R.id.iv_theme).setOnClickListener(this);// 主题(关于背景)
        findViewById(R.id.iv_handle).setOnClickListener(this);// 操作(翻页方式)
        findViewById(R.id.iv_jump).setOnClickListener(this);// 进度(章节)
        findViewById(R.id.iv_more).setOnClickListener(this);// 更多，也就是设置
        // 顶部菜单点击事件
        findViewById(R.id.iv_add_bookmark).setOnClickListener(this);// 加书签与看书签
        findViewById(R.id.iv_directory).setOnClickListener(this);// 目录(章节列表)

        toggleMenu();
    }

    /**
     * Order matters: popupManager and applyTheme need the views bound in bindViews, and the
     * factory must exist before openBook and initPages. Both read modes size the factory to the
     * full screen.
     */
    private void initReader() {
        context = this;
        popupManager = new PopupManager(this, rootLayout);
        applyTheme();

        if (settings.getReadMode() == 1) {
        	pageFactory = new BookPageFactory(settings.screenWidth,
        			1 * settings.screenHeight, settings, this);
        } else {
        	pageFactory = new BookPageFactory(settings.screenWidth,
        			settings.screenHeight, settings, this);
        }
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
        	// 如果是外部应用直接打开文件的话，是能够获取到文件路径的
        	String fileUrl = intent.getData().getPath();
        	TextView tvName = (TextView) findViewById(R.id.tv_bookname);
            // Assumes the file name ends in a four-character extension; "/sdcard/books/story.txt"
            // gives "story".
            String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length() - 4);
            tvName.setText(name);
        	book = new Book();
        	book.setName(name);
        	book.setCover(AppConfig.getRandomCover());
        	book.setFilePath(fileUrl);
        	book.setNew(true);
        	pageFactory.openBook(book.getFilePath());
        	// The stored position is a long and is narrowed to int for the factory.
        	initPages(settings.getReadMode(), (int) book.getPosition());
        	isFromFile = true;
        } else {
    		// Any launch that is not ACTION_VIEW must carry a Serializable "book" extra.
    		book = (Book) intent.getExtras().getSerializable("book");
            TextView tvName = (TextView) findViewById(R.id.tv_bookname);
            Log.i(logTag, " bookObj = "+book);
            tvName.setText(book.getName());
            // Books with chapters are not laid out here; pages are built after the asynchronous
            // chapter load, and nothing is built if the loader is not a ChapterBook.
            if (book.getChapterCount() > 0) {
            	loader = book.getLoader();
            	if (loader instanceof ChapterBook) {
            		ChapterBook cLoader = (ChapterBook) loader;
            		findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
            		initialLoad = true;
            		cLoader.loadChapter(loadHandler, cLoader.getChapterIndex(), cLoader.getChapterOffset());
            	}
            } else {
            	pageFactory.openBook(book.getFilePath());
            	initPages(settings.getReadMode(), (int) book.getPosition());
            }
            isFromFile = false;
        }
    }

    /** 应用主题 */
    private void applyTheme() {
    	// 获取手机的屏幕息屏时具体时间
        try {
        	// If the setting is not found, the stack trace is printed and systemScreenOffTime
        	// keeps its previous value.
        	systemScreenOffTime = android.provider.Settings.System.getInt(
        			getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
        	e.printStackTrace();
        }

        // 亮度问题
        Log.i(logTag, "sysScreenOnTime = " + systemScreenOffTime+" 系统亮度　＝　"+ScreenBrightness.getScreenBrightness(this)+"　设置亮度　＝　"+settings.getBrightness());
        // -1 means the reader keeps the system brightness.
        if (settings.getBrightness()!=-1){
        	ScreenBrightness.setScreenBrightness(this, settings.getBrightness());
        }

        // 设置底部字体颜色
        for (int i=0; i<bottomLayout.getChildCount(); i++ ) {
            // Every child of bottomLayout must be a TextView or this cast throws.
            TextView tv = (TextView) bottomLayout.getChildAt(i);
            tv.setTextColor(settings.textPaint.getColor());
        }

        ImageView ivLight = (ImageView) findViewById(R.id.iv_brightness);
        // Scene 0 uses the chosen theme's background. Any other scene uses theme index 5 and a
        // fixed text colour for both paints.
        if (settings.getReadScene() == 0) {
            ivLight.setImageResource(R.drawable.r_book_menubar_bottom_layout_ib_light_h);
            rootLayout.setBackgroundResource(settings.getTheme().backgroundRes);
        } else {
            ivLight.setImageResource(R.drawable.r_icon_help_us);
            rootLayout.setBackgroundResource(((ReadTheme) ReadTheme.THEMES.get(5)).backgroundRes);
            settings.textPaint.setColor(getResources().getColor(R.color.booactivity_text));
            settings.infoPaint.setColor(getResources().getColor(R.color.booactivity_text));
        }
    }

    /**
     * Clears FLAG_FULLSCREEN by masking the window attributes and also drops
     * FLAG_LAYOUT_NO_LIMITS, so the status bar can return while menus show.
     */
    private void clearFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Flips menuVisible: hiding sets fullscreen and showing clears it, each with the matching
     * animation started before the visibility change.
     */
    final void toggleMenu() {
        View menuBottom = findViewById(R.id.menu_bottom);
        View menuTop = findViewById(R.id.menu_top);
        if (menuVisible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            menuBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.read_menu_hide));
            menuBottom.setVisibility(View.INVISIBLE);
            menuTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.read_menu_top_hide));
            menuTop.setVisibility(View.INVISIBLE);
            menuVisible = false;
        } else {
        	clearFullscreen();
            menuBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.read_menu_show));
            menuBottom.setVisibility(View.VISIBLE);
            menuTop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.read_menu_top_show));
            menuTop.setVisibility(View.VISIBLE);
            menuVisible = true;
        }

    }

    /** 初始化滚屏 */
    private void initScrollMode() {

    	// Builds the three rows, each rowCount lines tall. With 20 rows of 30 px, itemHeight is
    	// 600 and the group is 1800 px tall.
    	pageViews = new LinkedList<ScrollPageView>();
    	scrollView = new SlowScrollView(this);
    	scrollView.setVerticalScrollBarEnabled(false);
    	scrollView.setVerticalFadingEdgeEnabled(false);
        LayoutParams paramsGroup = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        groupLayout = new LinearLayout(this);
        groupLayout.setLayoutParams(paramsGroup);
        groupLayout.setOrientation(LinearLayout.VERTICAL);

    	itemHeight = settings.rowCount * 1 * settings.getLineHeight();
    	// 产生3个ScrollPageView，并放入页面列表
    	for (int i = 0; i < 3; i++) {
    		ScrollPageView textPage = new ScrollPageView(this, settings.screenWidth, itemHeight * 1, true);
    		Page page = new Page(settings.screenWidth, itemHeight * 1);
    		// Successive fillNextPage calls give the rows consecutive pages from the factory
    		// position.
    		pageFactory.fillNextPage(page);
    		textPage.setPage(page);
            textPage.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            groupLayout.addView(textPage);
    		pageViews.add(textPage);
    	}
    	scrollView.addView(groupLayout);

    	// One row height each, so recycling starts once the top row has scrolled fully out in
    	// either direction.
    	downLine = 1 * itemHeight;
    	upLine = 1 * itemHeight;
    	Log.i(logTag, "**********itemHeight = " + itemHeight + "sumHeight = " + sumHeight + " downLine = " + downLine+ " upLine = " + upLine);

    	// 对scrollView添加布局观察者
    	scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ReadBookLayoutListener(this));
    	// Touches on the scroll view go to gestureDetector. ReadBookTouchListener returns false,
    	// so the ScrollView keeps its own scrolling.
    	scrollView.setOnTouchListener(new ReadBookTouchListener(this));
        // Slot 1 may hold a PageView from page mode, which is replaced here.
        if (contentLayout.getChildAt(1) instanceof PageView)
            contentLayout.removeViewAt(1);
        contentLayout.addView(
                scrollView,
                1,
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 0, 1));

        bottomLayout.setVisibility(View.VISIBLE);
    	topText.setVisibility(View.VISIBLE);

    	updateProgress();
    }

    /**
     * Percent is the start offset of the row under currentPosition divided by the file length. For
     * example, scrollX 2500 of 10000 gives 0.25, shown as "25%" in bottomLayout child 2.
     */
    private void updateProgress() {
    	int index = currentPosition / (itemHeight * 1);
    	ScrollPageView pageView = pageViews.get(index);
    	percent = (float)(pageView.getPage().scrollX*1.0 / pageFactory.getFileLength());
        TextView btPrecent = (TextView) bottomLayout.getChildAt(2);
        String strPercent = percentFormat.format(percent *100) + "%";
        btPrecent.setText(strPercent);
    }

    private int[] getCurrentPosition() {
    	// Returns {view index, line within that view, text offset}. For example, itemHeight 600,
    	// scrollY 750, topBottomMargin 20 and line height 30 give index 1 and line (150 - 20) / 30
    	// = 4. The offset comes from getPositionAfterLines for that line. scrollY must stay below
    	// three view heights, or pageViews.get throws IndexOutOfBoundsException.
    	int pos = scrollView.getScrollY();
    	int index = pos / (itemHeight * 1);
    	int line = (pos % (itemHeight * 1) - settings.topBottomMargin)/ settings.getLineHeight();
    	Log.i(logTag, " Y = " + pos + " pos = " + index + " line = "+ line + " PAGE = " + pageViews.get(index).getPage());
    	pos = pageFactory.getPositionAfterLines(pageViews.get(index).getPage(), line);
    	return new int[] { index, line, pos };
    }

    private void stopAutoScroll() {
    	// Clearing the flag and removing queued messages together end the loop, since
    	// scrollHandler reposts only while autoScrolling is set. If auto scroll was started from
    	// page mode, autoScrollPending switches back to page mode.
    	autoScrolling = false;
    	scrollHandler.removeMessages(0);
    	if(autoScrollPending){
    		autoScrollPending = false;
    		switchToPageMode();
    	}
    }

    /** 显示选择文字弹出效果界面 */
    final void showSelectionPopup() {
        // Page mode only, since it works on curPage and pageView. menuPopup is created before
        // showSelection, so the cursor callbacks that hide and show it always find it. Stopping
        // the animation keeps the page still under the selection.
        popupShowing = true;
        selectionPopup = new SelectionPopup(settings, curPage, this);
        selectionPopup.setCursorChangeListener(new SelectionPopup.CursorChangeListener() {
            @Override
            public void onCursorMoving() {
                menuPopup.hideMenu();
            }

            @Override
            public void onCursorStopped() {
                menuPopup.showMenu();
            }
        });
        menuPopup = new TextMenuPopup(this, new ReadMenuClickListener(this));
        selectionPopup.setSelectionCallback(new ReadBookLongPressListener(this));
        ImageView ivHandle = (ImageView) findViewById(R.id.iv_popup_selector);
        ivHandle.setVisibility(View.VISIBLE);
        ivHandle.setOnClickListener(new MenuToggleListener(this, ivHandle));
        selectionPopup.showSelection(curPage);
        pageView.stopAnimation();
    }

    /** 隐藏选择文字弹出效果界面 */
    final void hideSelectionPopup() {
        // Expects a prior showSelectionPopup, since menuPopup is used without a null check.
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        popupShowing = false;
        selectionPopup = null;
        menuPopup = null;
        selectedText = null;
        findViewById(R.id.iv_popup_selector).setVisibility(View.GONE);

        // Restores the draw mode and redraws curPage so no selection marks remain; a pending
        // refreshOnDismiss then returns to scroll mode.
        pageView.setDrawMode(settings.getDrawMode());
        pageFactory.drawPage(curPage);
        pageView.invalidate();

        if (refreshOnDismiss) {
            refreshOnDismiss = false;
            switchToScrollMode();
        }
    }

    /**
     * 切换到"翻页"阅读模式
     */
    public void switchToPageMode() {
        // The position is taken from the scroll rows through getCurrentPosition, so scrollView and
        // pageViews must already exist. The first visit to page mode builds curPage and the
        // PageView through initPages. Later visits reuse them, refill curPage and put the PageView
        // back into slot 1.
        Log.i(logTag, "滚动－－＞翻页");
        settings.setReadMode(0);

        pageFactory.setPosition(getCurrentPosition()[2]);
        if (curPage == null) {
            initPages(settings.getReadMode(), -1);
        } else {
            pageFactory.fillNextPage(curPage);
            contentLayout.removeViewAt(1);
            contentLayout.addView(pageView, 1, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 0, 1));

            bottomLayout.setVisibility(View.GONE);
            topText.setVisibility(View.GONE);
        }
    }

    /**
     * 切换到"滚动"阅读模式
     */
    public void switchToScrollMode() {
        // Starts from curPage.scrollX, so curPage must exist. Existing rows are resized to the
        // current itemHeight, refilled with consecutive pages and settled with the same
        // scrollTo(0, 0) and backward scrollPages as jumpToPosition. Without rows, initPages
        // builds scroll mode from scratch.
        Log.i(logTag, "翻页－－＞滚动");
        settings.setReadMode(1);
        Log.i(logTag, " beginPos = "+curPage.scrollX);
        pageFactory.setPosition(curPage.scrollX);

        if (scrollView != null) {
            groupLayout.removeAllViews();
    		for (int i = 0; i < 3; i++) {
    			ScrollPageView page = pageViews.get(i);
    			itemHeight = settings.rowCount * 1 * settings.getLineHeight();
    			page.setPageHeight(itemHeight);
    			pageFactory.fillNextPage(page.getPage());
    			groupLayout.addView(page);
    		}
            contentLayout.removeViewAt(1);
            contentLayout.addView(scrollView, 1,
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));

            scrollView.scrollTo(0, 0);
    		scrollPages(scrollView.getScrollY(), ScrollDirection.back);

            bottomLayout.setVisibility(View.VISIBLE);
        	topText.setVisibility(View.VISIBLE);
        } else {
            initPages(settings.getReadMode(), -1);
        }
    }

    /**
     * scrollHandler drives auto scroll with message 0, which stopAutoScroll removes;
     * scrollStopHandler is package-visible for the helper classes.
     */
    Handler scrollStopHandler = new ReadBookScrollHandler(this);
    Handler scrollHandler = new ReadBookAutoScrollHandler(this);

    /**
     * Only resultCode is examined. 1001 refills the visible pages after settings, and does a
     * CacheManager refresh first unless font style is 1. 1004 only refills. 1002 and 1003 carry a
     * position or a chosen chapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (settings.getFontStyle() != 1) {
                if (settings.getReadMode() == 1) {
                    for (ScrollPageView page : pageViews) {
                        for (String str : (Vector<String>) page.getPage().items) {
                            // An IOException on one item is printed and the loop goes on with the
                            // next item.
                            try {
                            	CacheManager.getInstance().refresh(str);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        pageFactory.fillCurrentPage(page.getPage());
                    }
                    for (int i=0; i< groupLayout.getChildCount(); i++) {
                    	ScrollPageView page = (ScrollPageView) groupLayout.getChildAt(i);
                        for (String str : (Vector<String>) page.getPage().items) {
                            try {
                            	CacheManager.getInstance().refresh(str);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        pageFactory.fillCurrentPage(page.getPage());
                    }
                    groupLayout.invalidate();
                } else {
                    for (String str : (Vector<String>) curPage.items) {
                        try {
                        	CacheManager.getInstance().refresh(str);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    pageFactory.fillCurrentPage(curPage);
                    pageView.invalidate();
                }
            } else {
                if (settings.getReadMode() == 1) {
                    for (ScrollPageView page : pageViews)
                        pageFactory.fillCurrentPage(page.getPage());
                    for (int i=0; i< groupLayout.getChildCount(); i++) {
                    	ScrollPageView page = (ScrollPageView) groupLayout.getChildAt(i);
                        pageFactory.fillCurrentPage(page.getPage());
                    }
                    groupLayout.invalidate();
                } else {
                    pageFactory.fillCurrentPage(curPage);
                    pageView.invalidate();
                }
            }
        } else if (resultCode == 1004) {
            if (settings.getReadMode() == 1) {
                for (ScrollPageView page : pageViews)
                    pageFactory.fillCurrentPage(page.getPage());
                for (int i=0; i< groupLayout.getChildCount(); i++) {
                	ScrollPageView page = (ScrollPageView) groupLayout.getChildAt(i);
                    pageFactory.fillCurrentPage(page.getPage());
                }
                groupLayout.invalidate();
            } else {
                pageFactory.fillCurrentPage(curPage);
                pageView.invalidate();
            }
        } else if (resultCode == 1002 || resultCode == 1003) {
            // The extra is a long narrowed to int; the default -1 means no jump.
            int pos = (int)data.getLongExtra("position", -1);
            Log.i(logTag, "POSITION = " + pos);
            // For a chapter book the returned Book replaces book and loader, and the chosen
            // chapter loads from offset 0 with direction 2. Otherwise a valid position goes
            // through jumpToPosition.
            if (loader instanceof ChapterBook && data.hasExtra("book")) {
                // 在线书籍：载入目录中选中的章节，从章首读起
                book = (Book) data.getSerializableExtra("book");
                loader = book.getLoader();
                ((ChapterBook) loader).setDirection(2);
                findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
                ((ChapterBook) loader).loadChapter(loadHandler, ((ChapterBook) loader).getChapterIndex(), 0);
            } else if (pos != -1)
                jumpToPosition(pos);
        }
    }

    /** 事件处理 */
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	// 底部菜单
    	// 黑夜和日间 主题 改变事件
    	case R.id.iv_brightness:
    		// Night scene swaps in theme 5 and a fixed text colour. Day scene re-applies the
    		// stored theme through settings before resetting the background.
    		ImageView ivLight = (ImageView) view;
    		if (settings.getReadScene() == 0) {
    			settings.setReadScene(1);
    			ivLight.setImageResource(R.drawable.r_icon_help_us);
    			rootLayout.setBackgroundResource(((ReadTheme) ReadTheme.THEMES.get(5)).backgroundRes);
    			settings.textPaint.setColor(getResources().getColor(R.color.booactivity_text));
    			settings.infoPaint.setColor(getResources().getColor(R.color.booactivity_text));
    		} else {
    			settings.setReadScene(0);
    			settings.setTheme(settings.getTheme());
    			ivLight.setImageResource(R.drawable.r_book_menubar_bottom_layout_ib_light_h);
    			rootLayout.setBackgroundResource(settings.getTheme().backgroundRes);
    		}

    		// Redraws whatever is visible in the current mode so the new colours appear, then
    		// recolours the bottom texts.
    		if (settings.getReadMode() == 0) {

    			pageFactory.drawPage(curPage);
    			pageView.invalidate();
    		} else {
    			for (ScrollPageView page : pageViews) {
    				pageFactory.drawPage(page.getPage());
    				page.invalidate();
    			}
    		}
    		// 设置底部字体颜色
    		for (int i=0; i<bottomLayout.getChildCount(); i++ ) {
    			TextView tv = (TextView) bottomLayout.getChildAt(i);
    			tv.setTextColor(settings.textPaint.getColor());
    		}
    		break;
    	case R.id.iv_theme:
    		popupWindow = popupManager.togglePopup(PopupType.theme);
    		break;
    	// A font or spacing change in scroll mode first switches to page mode and sets
    	// refreshOnDismiss, so closing the popup returns to scroll mode laid out with the new
    	// value.
    	case R.id.btn_font_large:
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    			refreshOnDismiss = true;
    		}
    		int largerSize = settings.getFontSize() +1;
    		settings.setFontSize(largerSize);
    		Log.i(logTag, "++加字体 = " + largerSize);
    		pageFactory.fillCurrentPage(curPage);
    		pageView.invalidate();
    		break;
    	case R.id.btn_font_small:
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    			refreshOnDismiss = true;
    		}
    		int smallerSize = settings.getFontSize() -1;
    		settings.setFontSize(smallerSize);
    		Log.i(logTag, "--减字体 = " + smallerSize);
    		pageFactory.fillCurrentPage(curPage);
    		pageView.invalidate();
    		break;
    	// The three spacing buttons apply settings.dimenSmall, dimenMedium or dimenLarge.
    	case R.id.btn_linespace0:
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    			refreshOnDismiss = true;
    		}
    		Log.i(logTag, "--小间距-- "+settings.dimenSmall);
    		settings.setLineSpace(settings.dimenSmall);
    		pageFactory.fillCurrentPage(curPage);
    		pageView.invalidate();
    		break;
    	case R.id.btn_linespace1:
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    			refreshOnDismiss = true;
    		}
    		Log.i(logTag, "--中间距-- "+settings.dimenMedium);
    		settings.setLineSpace(settings.dimenMedium);
    		pageFactory.fillCurrentPage(curPage);
    		pageView.invalidate();
    		break;
    	case R.id.btn_linespace2:
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    			refreshOnDismiss = true;
    		}
    		Log.i(logTag, "--大间距-- "+settings.dimenLarge);
    		settings.setLineSpace(settings.dimenLarge);
    		pageFactory.fillCurrentPage(curPage);
    		pageView.invalidate();
    		break;
    	// Clicking the theme container redraws the visible pages with the colours now in settings.
    	case R.id.ll_theme_container:
    		if (settings.getReadMode() == 0) {
    			pageFactory.drawPage(curPage);
    			pageView.invalidate();
    		} else {
    			for (ScrollPageView page : pageViews) {
    				pageFactory.drawPage(page.getPage());
    				page.invalidate();
    			}
    		}
    		// 设置底部字体颜色
    		for (int i=0; i<bottomLayout.getChildCount(); i++ ) {
    			TextView tv = (TextView) bottomLayout.getChildAt(i);
    			tv.setTextColor(settings.textPaint.getColor());
    		}
    		break;
    	case R.id.iv_handle:
    		popupWindow = popupManager.togglePopup(PopupType.handle);
    		break;
    	// Closes the handle popup, toggles the menu and leaves scroll mode. Draw mode 2 becomes 1
    	// here, and btn_sliding turns 1 into 2.
    	case R.id.btn_simulation:
    		popupManager.togglePopup(PopupType.handle);
    		toggleMenu();
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    		}
    		if (settings.getDrawMode() == 2) {
    			settings.setDrawMode(1);
    			pageView.setDrawMode(settings.getDrawMode());
    		}
    		break;
    	case R.id.btn_sliding:
    		popupManager.togglePopup(PopupType.handle);
    		toggleMenu();
    		if (settings.getReadMode() == 1) {
    			switchToPageMode();
    		}
    		if (settings.getDrawMode() == 1) {
    			settings.setDrawMode(2);
    			pageView.setDrawMode(settings.getDrawMode());
    		}
    		break;
    	case R.id.btn_scroll:
    		popupManager.togglePopup(PopupType.handle);
    		toggleMenu();
    		if (settings.getReadMode() == 0) {
    			switchToScrollMode();
    		}
    		break;
    	// Only starts when not already running. From page mode it switches to scroll mode and
    	// marks autoScrollPending, and message 0 starts the loop.
    	case R.id.btn_auto_scroll:
    		popupManager.togglePopup(PopupType.handle);
    		toggleMenu();
    		if (!autoScrolling) {
    			if (settings.getReadMode() == 0) {
    				switchToScrollMode();
    				autoScrollPending = true;
    			}
    			autoScrolling = true;
    			scrollHandler.sendEmptyMessage(0);
    		}
    		break;
    	case R.id.iv_jump:
    		// Percent is refreshed from the factory only in page mode; in scroll mode it keeps the
    		// value from the last updateProgress. The seek bar scale is 10000, so 0.25 becomes
    		// 2500. Chapter buttons show only for books with chapters.
    		popupWindow = (JumpPopup) popupManager.togglePopup(PopupType.jump);
    		if (popupWindow != null) {
    			//保存当前位置，取消时跳回
    			savedPosition = pageFactory.getBeginPos();
    			if (settings.getReadMode() == 0)
    				percent = pageFactory.getPercent();
    			((JumpPopup)popupWindow).setJumpProgress((int) (percent * 10000));
    			if (book.getChapterCount() > 0) {
    				((JumpPopup)popupWindow).setChapterButtonsVisible(true);
    			} else {
    				((JumpPopup)popupWindow).setChapterButtonsVisible(false);
    			}
    		}
    		break;
    	case R.id.btn_jump_cancle:
    		// Closes the popup and returns to the offset stored when it opened.
    		popupManager.togglePopup(PopupType.jump);
			//跳转到保存的记录
    		jumpToPosition(savedPosition);
    		break;
    	// These buttons are shown only for chapter books, which makes the cast hold. A tap during
    	// a load is ignored.
    	case R.id.btn_jump_next_chap:
    		// 先判断是否正在加载
    		if (!((ChapterBook)loader).isLoading()) {
    			findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
    			((ChapterBook)loader).setDirection(2);
    			Utils.makeToast(context, "加载下一章节").show();
    			loader.loadNext(loadHandler);
    		}
    		break;
    	case R.id.btn_jump_prechap:
    		// 先判断是否正在加载
    		if (!((ChapterBook)loader).isLoading()) {
    			loader.loadPrevious(loadHandler);
    			findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
    			((ChapterBook)loader).setDirection(1);
    			Utils.makeToast(context, "加载上一章节").show();
    		}
    		break;
    	// Settings uses request code 1; directory and bookmark manager use 0. onActivityResult
    	// routes only by resultCode.
    	case R.id.iv_more:
    		Intent intent = new Intent(this, ReadSettingActivity.class);
    		startActivityForResult(intent, 1);
    		break;
    		// 顶部菜单
    	case R.id.iv_directory:
    		intent = new Intent(context, ChapterActivity.class);
    		intent.putExtra("book", book);
    		startActivityForResult(intent, 0);
    		break;
    	case R.id.iv_add_bookmark:
    		popupManager.togglePopup(PopupType.bookmark);
    		break;
    	// In scroll mode the excerpt runs from the line at the top of the screen to the end of
    	// that row's page, with the offset from getCurrentPosition. In page mode it is the whole
    	// page at curPage.scrollX.
    	case R.id.btn_add_bookmark:
    		popupManager.togglePopup(PopupType.bookmark);
    		if(settings.getReadMode() == 1){
    			int position[] = getCurrentPosition();
    			Vector items = pageViews.get(position[0]).getPage().items;
    			StringBuffer sb = new StringBuffer();
    			for (int i = position[1]; i < items.size(); i++) {
        			sb.append((String) items.get(i));
    			}
            	Log.i(logTag, " 书签简介 = "+sb.toString());
            	addBookmark(sb.toString(), position[2]);
    			break;
    		}
    		StringBuffer sb = new StringBuffer();
    		for (int i = 0; i < curPage.items.size(); i++) {
    			sb.append((String) curPage.items.get(i));
    		}
    		addBookmark(sb.toString(), curPage.scrollX);
    		break;
    	case R.id.btn_mana_bookmark:
    		popupManager.togglePopup(PopupType.bookmark);
    		intent = new Intent(context, BookmarkActivity.class);
    		intent.putExtra("book", book);
    		startActivityForResult(intent, 0);
    		break;
    		//自动滚动
    	case R.id.iv_vel_down:
    		if(settings.thinSpacing>settings.spaceRatio){
    			settings.thinSpacing --;
    		} else if (settings.getScrollInterval()>=100) {
    			Toast.makeText(context, R.string.zmsd, Toast.LENGTH_SHORT).show();
    		} else {
    			settings.setScrollInterval(settings.getScrollInterval() + 10);
    		}
    		Log.i(logTag, "加速　" + settings.getScrollInterval() + " / " + settings.thinSpacing);
    		break;
    	// Speeding lowers the interval by 10 until it is 10 or less, then raises thinSpacing up to
    	// columnGap, after which a toast appears.
    	case R.id.iv_vel_up:
    		if(settings.getScrollInterval()<=10) {
    			if (settings.thinSpacing < settings.columnGap) {
    				settings.thinSpacing++;
    			} else {
    				Toast.makeText(context, R.string.zksd, Toast.LENGTH_SHORT).show();
    			}
    		} else
    			settings.setScrollInterval(settings.getScrollInterval() - 10);

    		Log.i(logTag, "加速　" + settings.getScrollInterval() + " / " + settings.thinSpacing);
    		break;
    	// Closes the speed popup and ends auto scroll, returning to page mode if it began there.
    	case R.id.iv_vel_stop:
    		popupManager.togglePopup(PopupType.scroll_vel);
    		stopAutoScroll();
    		break;
		}
    }

    /**
     * Fullscreen is set before the layout. settings must exist before bindViews and initReader,
     * and bindViews must run first because initReader and applyTheme use the bound layouts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	settings = ReadSettings.getInstance(this);
    	setContentView(R.layout.activity_read);

        bindViews();
        initReader();
    	IntentFilter myIntentFilter = new IntentFilter();
    	myIntentFilter.addAction(Intent.ACTION_TIME_TICK);
    	// 注册广播
    	registerReceiver(timeReceiver, myIntentFilter);
    }

    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
    }

    /**
     * Runs when a popup closes; the flag is cleared so the return to scroll mode happens once per
     * change.
     */
    @Override
    public void onDismiss() {
        Log.i(logTag, "---onDismiss---");
        if (refreshOnDismiss) {
            switchToScrollMode();
            refreshOnDismiss = false;
        }
    }

    /**
     * Back closes things in order: selection popup, then auto scroll, then an open popup;
     * otherwise the default handling runs. Volume keys are always consumed, so the system volume
     * never changes from them while this activity handles keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// 按下的如果是BACK
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (popupShowing) {
    			hideSelectionPopup();
    			return true;
    		}
    		if (autoScrolling) {
        		stopAutoScroll();
        		return true;
        	}
    		if (popupWindow != null && popupWindow.isShowing()) {
    			popupWindow.dismiss();
    			return true;
    		}
    	}
    	else if(keyCode == KeyEvent.KEYCODE_MENU){
    		toggleMenu();
    	}
    	//音量－
    	else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
    		if (settings.getReadMode() == 0 && settings.getVolumeTurnPage() == 0) {
    			// The synthetic down event sits at the right edge for volume down and at the left
    			// edge for volume up. checkPageEdge turns first, and at the start or end the key
    			// ends there without animating.
    			MotionEvent downEvent = MotionEvent.obtain(0L, 0L,
                        MotionEvent.ACTION_DOWN, settings.screenWidth, 0, 0, 0, 0, 0, 0, 0, 0);
    			if (menuVisible) toggleMenu();
            	pageView.stopAnimation();
            	pageView.setTouchPoint(settings.screenWidth, 0.0F);
        		if(!checkPageEdge(downEvent))
        			return true;
            	pageView.doTouchEvent(downEvent);
    		} else {
    			// During auto scroll with volume speed control (0), the keys adjust speed by the
    			// same rules as the speed buttons.
    			if (autoScrolling && settings.getVolumeScrollVel() == 0) {
				    	if(settings.thinSpacing>settings.spaceRatio){
			    			settings.thinSpacing --;
			    		} else {
			    			if (settings.getScrollInterval()>=100) {
			    				Toast.makeText(context, R.string.zmsd, Toast.LENGTH_SHORT).show();
			    			} else {
			    				settings.setScrollInterval(settings.getScrollInterval() + 10);
			    			}
			    		}
	    		}
    		}
    		return true;
    		//音量＋
    	} else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
    		if (settings.getReadMode() == 0 && settings.getVolumeTurnPage() == 0) {
    			MotionEvent downEvent = MotionEvent.obtain(0L, 0L,
                        MotionEvent.ACTION_DOWN, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    			if (menuVisible) toggleMenu();
            	pageView.stopAnimation();
            	pageView.setTouchPoint(0.0F, 0.0F);
        		if(!checkPageEdge(downEvent))
        			return true;
            	pageView.doTouchEvent(downEvent);
    		} else {
    			if (autoScrolling && settings.getVolumeScrollVel() == 0) {
				    	if(settings.getScrollInterval()<=10) {
							if (settings.thinSpacing < settings.columnGap) {
								settings.thinSpacing ++;
							} else {
								Toast.makeText(context, R.string.zksd, Toast.LENGTH_SHORT).show();
							}
				    	} else {
				    		settings.setScrollInterval(settings.getScrollInterval() - 10);
				    	}
	    		}
    		}

    		return true;
    	}
		return super.onKeyDown(keyCode, event);
    }

	/**
	 * Records the current position on the book object, chosen by read mode as onPause does.
	 */
	@Override
	public void onLowMemory() {
		Log.e(logTag, "内存不足");
		if (settings.getReadMode() == 1) {
			book.setPosition(getCurrentPosition()[2]);
		} else {
			book.setPosition(curPage.scrollX);
		}
		book.setNew(false);
		super.onLowMemory();
	}

    @Override
    protected void onPause() {
    	super.onPause();
    	// Puts back the system screen-off timeout read in applyTheme; onResume replaces it with
    	// the reader's value, so the two calls stay paired. The position is saved only when the book
    	// and its pages exist: curPage in page mode, scrollView in scroll mode. setMute(false) undoes
    	// the ring mute set in onResume.
    	android.provider.Settings.System.putInt(getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT, systemScreenOffTime);
		if (book != null && (settings.getReadMode() == 1 ? scrollView != null : curPage != null)) {
			if (settings.getReadMode() == 1) {
				book.setPosition(getCurrentPosition()[2]);
			} else {
				book.setPosition(curPage.scrollX);
			}
			book.setNew(false);
			// 在线书籍记下正在读的章节，重开时从这一章读起
			if (loader instanceof ChapterBook) book.setChapterIndex(((ChapterBook) loader).getChapterIndex());
			// 书架从数据库重新读取，阅读位置须存入数据库；外部打开的文件没有书架记录
			if (!isFromFile) book.save(false);
		}
		//mute设为false
		setMute(false);
    }

	/**
	 * Only user drags update the toast; progress 2500 shows as "25%".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			((TextView) progressToast.getView())
        	.setText(percentFormat.format(progress/100f)+"%");
			progressToast.show();
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();

    	// Applies the reader's screen-on time as the system timeout; onPause restores the saved
    	// system value.
    	android.provider.Settings.System.putInt(getContentResolver(),android.provider.Settings.System.SCREEN_OFF_TIMEOUT, settings.getScreenLightOn());
        //mute设为true
        setMute(true);
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A toast with a large white-on-black single-line TextView, which onProgressChanged
		// rewrites while dragging.
		progressToast = new Toast(this);
		TextView tv = new TextView(this);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.BLACK);
		tv.setSingleLine(true);
		progressToast.setView(tv);
		progressToast.setGravity(Gravity.CENTER, 0, 0);
		progressToast.setDuration(2000);
		progressToast.show();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 2500 gives percent 0.25, and a file of 10000 gives beginPos 2500.
        percent = seekBar.getProgress() / 10000.0f;
        int beginPos = (int) (pageFactory.getFileLength() * percent);
        Log.i(logTag, " beginPos = " + beginPos + " percent = " + percent);
        jumpToPosition(beginPos);

        progressToast = null;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {

        // Scroll mode returns false so the scroll view's own listener handles touches; page mode
        // feeds gestureHelper and consumes the event.
        if (settings.getReadMode() == 1) {
        	return false;
        } else {
        	gestureHelper.onTouch(event);
        }
        return true;
    }

}

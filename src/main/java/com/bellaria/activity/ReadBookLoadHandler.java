/*
 * Applies a chapter load result to the reader. Message 0 carries the chapter text: it is opened in
 * pageFactory and the chapter name goes into the footer. Pages are then laid out from the last
 * read position on the first open, or placed by the loader's direction. Message 1 shows a retry
 * toast.
 */
package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.ChapterBook;
import com.bellaria.util.ScrollPageView;
import com.bellaria.util.Utils;

/**
 * 章节加载结果处理
 */
class ReadBookLoadHandler extends Handler {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookLoadHandler(ReadBookActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// 已读取到书籍内容
				activity.findViewById(R.id.load_progress).setVisibility(View.GONE);
				String content = (String) msg.obj;
				activity.pageFactory.openBook(content);
				((TextView)activity.bottomLayout.getChildAt(1)).setText(activity.loader.getChapterName());
				activity.pageFactory.footerCenter = activity.loader.getChapterName();
				Log.i("EbookActivity", "打开章节path = "+content+"   "+activity.loader.getChapterName());
				// On the first load, pages start at the book's last read position, and the
				// direction switch is skipped via break.
				if(activity.initialLoad){//初始情况
					activity.initPages(activity.settings.getReadMode(), (int)activity.book.getLastReadPosition());
					activity.initialLoad = false;
					break;
				}
				// ReadBookScrollHandler sets direction 0 when it loads the previous chapter, so
				// that chapter is shown from its end. Direction 2 is set for the next chapter, and
				// it and 1 start at offset 0.
				switch (((ChapterBook)(activity.loader)).getDirection()) {
				case 0:
					// Starting at the file length lets previousPage fill pages backwards from the
					// chapter's end.
					activity.pageFactory.setPosition(activity.pageFactory.getFileLength());
					if(activity.settings.getReadMode()==0){
						activity.pageFactory.previousPage(activity.curPage);
						activity.pageView.invalidate();
					}else{
						// Filled from index 2 down to 0, so the last of the three page views holds
						// the final page and the earlier views hold the pages before it.
						for(int i=2; i>=0; i--){
							activity.pageFactory.previousPage(activity.pageViews.get(i).getPage());
						}
						// Copies each page view's page into the groupLayout child at the same
						// index, so child order must match pageViews.
						for (int i = 0; i<activity.groupLayout.getChildCount(); i++) {
							((ScrollPageView)activity.groupLayout.getChildAt(i)).setPage(activity.pageViews.get(i).getPage());
		                }
						activity.groupLayout.invalidate();
						// sumHeight is the largest scroll offset, so the reader lands at the
						// chapter's end.
						activity.scrollView.scrollTo(0, activity.sumHeight);
					}
					break;
				case 1:// 定位到新加载的章节的位置
					activity.pageFactory.setPosition(0);
					if(activity.settings.getReadMode()==0){
						activity.pageFactory.fillNextPage(activity.curPage);
						activity.pageView.invalidate();
					}else{
						// Pages fill forward in list order from offset 0, so the first view shows
						// the chapter's start.
						for (ScrollPageView spv : activity.pageViews) {
							activity.pageFactory.fillNextPage(spv.getPage());
		                }
						for (int i = 0; i<activity.groupLayout.getChildCount(); i++) {
							((ScrollPageView)activity.groupLayout.getChildAt(i)).setPage(activity.pageViews.get(i).getPage());
		                }
						activity.groupLayout.invalidate();
						activity.scrollView.scrollTo(0, 0);
					}
					break;
				case 2:
					activity.pageFactory.setPosition(0);
					if(activity.settings.getReadMode()==0){
						activity.pageFactory.fillNextPage(activity.curPage);
						activity.pageView.invalidate();
					}else{
						for (ScrollPageView spv : activity.pageViews) {
							activity.pageFactory.fillNextPage(spv.getPage());
		                }
						for (int i = 0; i<activity.groupLayout.getChildCount(); i++) {
							((ScrollPageView)activity.groupLayout.getChildAt(i)).setPage(activity.pageViews.get(i).getPage());
		                }
						activity.groupLayout.invalidate();
						activity.scrollView.scrollTo(0, 0);
					}
					break;
				}
				break;
			case 1:
				Utils.makeToast(activity.context, "未取到章节，请重试").show();
				break;
		}
		
	}

}

/*
 * Applies chapter-work results on the activity. Code 1 shows a failure toast, 2 leaves the empty
 * state and loads chapters from the database, 3 shows the scanner's chapter count, and 200
 * refreshes the list, page label and title.
 */
package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;

import com.bellaria.util.Utils;

class ChapterHandler extends Handler {
	final ChapterActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ChapterHandler(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 失败
			Utils.makeToast(activity, "尝试划分章节失败！").show();
			break;
		case 2:
			activity.setEmptyState(false);
			activity.loadChaptersFromDb();// 读取章节
			break;
		case 3:
			activity.makeChapterTip
					.setText("已经处理" + activity.scanner.chapterCount + "章");
			break;
		case 200:
			activity.updateChapterList();
			activity.showPageButton.setText(activity.currentPage + "/"
					+ activity.totalPages + "页");
			activity.bookTitleView.setText(activity.book.getName());
			break;
		}
		// Runs for every message, unknown codes included, so loading is hidden after any result.
		activity.hideLoading();
	}

}

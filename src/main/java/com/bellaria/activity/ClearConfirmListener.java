package com.bellaria.activity;

import android.content.DialogInterface;
import android.view.View;

import cn.yuyan.android.activity.R;

	class ClearConfirmListener implements DialogInterface.OnClickListener {
		
		final ChapterButtonListener owner; 
		ClearConfirmListener(ChapterButtonListener owner){
			this.owner = owner;
		}
		/**
		 * Clears the book's stored chapters and the in-memory list, then resets the tip text and
		 * shows the make-chapter area again.
		 */
		public void onClick(DialogInterface dialog, int which) {
			owner.activity.book.clearChapters();
			owner.activity.chapters.clear();
			owner.activity.makeChapterTip.setText(R.string.make_chapter_tip);
			owner.activity.setEmptyState(true);
			// 重新划分章节：按钮重新显示，页数重新统计
			owner.activity.makeChapterButton.setVisibility(View.VISIBLE);
			owner.activity.clearButton.setVisibility(View.GONE);
			owner.activity.totalPages = 0;
			owner.activity.currentPage = 1;
			dialog.dismiss();
		}
	}

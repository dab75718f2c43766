package com.bellaria.activity;

import android.content.DialogInterface;

import cn.yuyan.android.activity.R;

	class ClearConfirmListener implements DialogInterface.OnClickListener {
		
		final ChapterButtonListener owner; 
		ClearConfirmListener(ChapterButtonListener owner){
			this.owner = owner;
		}
		/**
		 * Clears the book's stored chapters and the in-memory list, then resets the tip text and
		 * shows the list area.
		 */
		public void onClick(DialogInterface dialog, int which) {
			owner.activity.book.clearChapters();
			owner.activity.chapters.clear();
			owner.activity.makeChapterTip.setText(R.string.make_chapter_tip);
			owner.activity.setChapterListShown(true);
			dialog.dismiss();
		}
	}

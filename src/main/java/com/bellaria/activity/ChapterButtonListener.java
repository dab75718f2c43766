/*
 * Routes clicks from the chapter screen's buttons by comparing the clicked Button against the
 * ChapterActivity's button fields, then reads and changes that activity's state directly. Back
 * closes the screen, next and previous move currentPage within 1..totalPages and reload, the page
 * and jump buttons open the jump dialog, make-chapter starts a background scan, and clear asks for
 * confirmation before ClearConfirmListener empties the chapters.
 */
package com.bellaria.activity;

import android.view.View;
import android.widget.Button;

import cn.yuyan.android.activity.R;

import com.bellaria.ui.ConfirmDialogBuilder;
import com.bellaria.util.Utils;

class ChapterButtonListener implements View.OnClickListener {

	final ChapterActivity activity;
	ChapterButtonListener(ChapterActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Button button = null;
		// Back is matched by id before the cast, because every later branch compares the cast
		// Button by reference against the activity's fields.
		if(v.getId() == R.id.btn_chapter_back){
			activity.finish();
			return;
		}else{
			button = (Button)v;
		}
		
		if(button == activity.nextPageButton){
			// Pages run from 1 to totalPages; on page 3 of 3 this only shows a toast, and
			// loadChapters is not called.
			if(activity.currentPage<activity.totalPages){
				activity.currentPage +=1;
				activity.loadChapters();
			}else{
				Utils.makeToast(activity,"已经是最后一页！").show();
			}
		}else if(button == activity.prevPageButton){
			if(activity.currentPage > 1){
				activity.currentPage -=1;
				activity.loadChapters();
			}else{
				Utils.makeToast(activity,"已经是第一页！").show();
			}
		}else if(button == activity.showPageButton || button == activity.jumpButton){
			activity.showJumpDialog();
		}else if(button == activity.makeChapterButton){
			activity.makeChapterButton.setVisibility(View.GONE);
			// Hiding the button first keeps a second scan from starting; the scan itself runs on
			// its own thread.
			activity.scanner = new ChapterScanner(activity);
			activity.scanner.startParsing();
			// Message 3 is also what the scanner sends after each chapter it saves.
			activity.handler.sendEmptyMessage(3);
		}else if(button == activity.clearButton){
			// 创建清空目录的确认对话框
			ConfirmDialogBuilder dialogBuilder   = new ConfirmDialogBuilder(activity);
			dialogBuilder.setTitle("提示");
			dialogBuilder.setMessage(activity.getString(R.string.message_clear_all));
			dialogBuilder.setPositiveButton(activity.getString(R.string.ok), new ClearConfirmListener(this)); 
			dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogListener(this));
			dialogBuilder.create().show();
		}
	}
}

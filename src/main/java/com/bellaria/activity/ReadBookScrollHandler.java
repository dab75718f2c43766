/*
 * Checks whether scrolling has stopped after the finger lifts. If the scroll Y matches the last
 * stored value, it loads the next or previous chapter at the ends of a ChapterBook, toasts the end
 * for other loaders, or recycles pages. If Y still moved, it stores the new Y and checks again.
 */
package com.bellaria.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.yuyan.android.activity.R;

import com.bellaria.model.ChapterBook;
import com.bellaria.util.Utils;

class ReadBookScrollHandler extends Handler {
	final ReadBookActivity activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	ReadBookScrollHandler(ReadBookActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){//发手指抬起指令后延迟发的消息
			// Equal Y on two checks means scrolling has settled. ReadBookTouchListener stores the
			// first Y and posts this check 200 ms after the finger lifts.
			if(activity.currentPosition == activity.scrollView.getScrollY() ){
				// 触点位置不变化了
				if(activity.currentPosition>=activity.sumHeight && activity.pageFactory.isAtEnd()){
					// 最后一页
					if(activity.loader instanceof ChapterBook){
						// The isLoading check keeps a second request from starting while one runs.
						// Direction 2 makes ReadBookLoadHandler place the new chapter at offset 0.
						if(!((ChapterBook)(activity.loader)).isLoading()){
							// 加载下一章节
							activity.findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
                                ((ChapterBook) activity.loader).setDirection(2);// 设置方向
                                Utils.makeToast(activity.context, "加载下一章节").show();
                                activity.loader.load(activity.loadHandler);
                            }
					}else{
						Utils.makeToast(activity.context, "已到最后位置").show();
					}
				}else if(activity.currentPosition <= 0 && activity.pageFactory.isAtStart()){
					// 第一页
					if(activity.loader instanceof ChapterBook){
						if(!((ChapterBook)(activity.loader)).isLoading()){
							// 显示加载视图 加载上一章节
							activity.loader.loadPrevious(activity.loadHandler);
							activity.findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
                                ((ChapterBook) activity.loader).setDirection(0);
                                Utils.makeToast(activity.context, "加载上一章节").show();
                            }
					}else{
						Utils.makeToast(activity.context, "已到文章开始").show();
					}
				}else{
					activity.scrollPages(activity.currentPosition, activity.scrollDirection);
				}
			}else{
				activity.currentPosition = activity.scrollView.getScrollY();
				// Checks again every 100 ms until two reads of the scroll Y match.
				activity.scrollStopHandler.sendEmptyMessageDelayed(0, 100);
			}
		}
	}

}

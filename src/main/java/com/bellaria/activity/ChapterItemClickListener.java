/*
 * Turns a tap in the chapter list into a reading position on activity.book and then closes the
 * screen through finishWithPosition. Online chapters (ChapterBook) with a positive price that are
 * not yet purchased stop here: with too few coins the user is asked to buy coins, otherwise to
 * confirm buying the chapter. Local chapters copy their id and byte position onto the book.
 */
package com.bellaria.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bellaria.model.BookLoader;
import com.bellaria.model.ChapterBook;
import com.bellaria.model.UserAccount;

/**
 * Handles clicks in the chapter list and ends by calling finishWithPosition; a priced chapter
 * leaves it to the purchase dialog.
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {

	final ChapterActivity activity;
	ChapterItemClickListener(ChapterActivity activity){
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		BookLoader chapter = (BookLoader) activity.chapters.get(position);
		
		  if(chapter instanceof ChapterBook){
	    	  ChapterBook book = (ChapterBook)chapter;
	    	  int price = book.getPrice();
	    	  // A price of 0 or below, or an already bought chapter, counts as readable.
	    	  if((price > 0 && !book.isPurchased()) ){
	    		  if(price > UserAccount.getInstance().getCoins()){
	    			  activity.purchaseCoinsRequest(book);
	    		  }else{
	    			  activity.confirmBuyChapter(book);
	    		  }
	    		  // 购买提示由对话框处理，本页不关闭
	    		  return;
	    	  }else{
	    		  // Only a book with an online id above 0 takes the chapter object and index;
	    		  // either way it is marked modified.
	    		  if(activity.book.getOnlineId()>0){
		    		  activity.book.setChapter(chapter);
		    		  activity.book.setChapterIndex((int)chapter.getId());
	    		  }
	    		 Log.i(activity.logTag, "保存book = " + activity.book);
	    		  activity.book.setModified(true);
	    	  }
    	  }else{ //本地书籍直接返回
    		  activity.book.setLastChapterId(chapter.getId());
    		  activity.book.setPosition(chapter.getPosition());
    	  }
		
		activity.finishWithPosition();
	}
	
}

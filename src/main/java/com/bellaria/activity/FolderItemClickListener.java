/*
 * Handles taps in the folder browser list. A text file is handed to the activity, a folder is
 * shown in place, and any other file is opened with an intent built by FileOpener.
 */
package com.bellaria.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dalbemex.android.activity.api.FileOpener;
import com.bellaria.model.FolderItem;

import java.io.File;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	
	final FolderListActivity activity;
	
	FolderItemClickListener(FolderListActivity activity){
		this.activity = activity;
	}
	
	  /**
	   * Names ending in .txt, in any letter case, go to afterItemClicked.
	   */
	  public void onItemClick(AdapterView parent, View view, int position, long id) {
		  File file = ((FolderItem) activity.items.get(position)).getFile();
          String fileName = file.getName().toString();
          
          Intent intent = null;
          if (fileName.toLowerCase().endsWith(".txt") ) { 
              activity.afterItemClicked(file.getAbsolutePath());
          }else{
              // A path that does not exist is created as a directory first, so it then passes
              // isDirectory and opens as an empty folder; if mkdir fails, the path goes to the
              // opener branch.
              if(!file.exists()) file.mkdir();
              if(file.isDirectory()) activity.showFolder(file); 
              else {
            	  intent = FileOpener.createOpenIntent(file.getPath(), activity);
                  activity.startActivity(intent); 
              }
          }
	  }
}

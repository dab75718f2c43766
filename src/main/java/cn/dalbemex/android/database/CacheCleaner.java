/*
 * Deletes each entry directly under Constants.historyIconDir and passes each delete result to
 * Logger.warn; DatabaseHelper.clearTable runs it on a new thread after emptying BROWSER_HISTORY.
 */
package cn.dalbemex.android.database;

import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;

import java.io.File;

class CacheCleaner implements Runnable {

	final DatabaseHelper helper;

	CacheCleaner(DatabaseHelper helper){
		this.helper = helper;
	}

	@Override
	public void run() {

		File historyIcon = new File(Constants.historyIconDir);

		if (historyIcon.exists()){

			File[] files = historyIcon.listFiles();

			for (File file : files) {
				Logger.warn(this, file.delete() + "  删除");
			}
		}
	}
	
}

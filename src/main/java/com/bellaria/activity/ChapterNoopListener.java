/*
 * Dialog button handler whose onClick is empty, so the press triggers no action of its own.
 */
package com.bellaria.activity;

import android.content.DialogInterface;

class ChapterNoopListener implements DialogInterface.OnClickListener {
	final ChapterActivity activity;

	/**
	 * Constructor
	 * @param activity
	 */
	ChapterNoopListener(ChapterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}

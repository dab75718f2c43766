/*
 * Runs ChapterScanner.parseFile off the UI thread, then sends message 2 to the activity's handler
 * if any chapter was found, else 1.
 */
package com.bellaria.activity;

class ChapterScanThread extends Thread {
	
	final ChapterScanner scanner;
	
	ChapterScanThread(ChapterScanner scanner){
		this.scanner = scanner;
	}
	
	public void run() {
		scanner.parseFile();
		if(scanner.chapterCount > 0){
			scanner.activity.handler.sendEmptyMessage(2);
		}else{
			scanner.activity.handler.sendEmptyMessage(1);
		}
	}
}

/*
 * Runs one chapter load off the caller's thread: run calls the owner's fetch with the handler, id
 * and number fixed at construction.
 */
package com.bellaria.model;

import android.os.Handler;

class ChapterLoadThread extends Thread {
	final ChapterBook owner;
	private final Handler handler;
	private final long wantedId;
	private final long wantedNum;

	ChapterLoadThread(ChapterBook owner, Handler handler, long wantedId, long wantedNum) {
		this.owner = owner;
		this.handler = handler;
		this.wantedId = wantedId;
		this.wantedNum = wantedNum;
	}

	@Override
	public void run() {
		owner.fetch(handler, wantedId, wantedNum);
	}
}

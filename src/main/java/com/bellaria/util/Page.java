/*
 * Holds a page image together with a canvas that draws into it, plus the page's scroll offsets and
 * item list.
 */
package com.bellaria.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

public class Page {
	public int scrollX;
	public int scrollY;
	public Vector items = new Vector();
	public Bitmap bitmap;
	public Canvas canvas;
	
	public Page(int width, int height){
		// ARGB_4444 takes two bytes per pixel, so a 480 by 800 page needs 768,000 bytes.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bitmap);		
	}
	
	public void copyFrom(Page page){
		// A source with no items leaves this page unchanged. Otherwise both pages share the same
		// Vector, and the bitmap is not copied.
		if(page.items.size() >= 1){
			this.items = page.items;
			this.scrollX = page.scrollX;
			this.scrollY = page.scrollY;
		}
	}
	
	@Override
	public String toString(){
		return scrollX + " -- " +scrollY+" 内容　＝＝　"+this.items;
	}
}

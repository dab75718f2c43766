/*
 * Shows a full-screen capture panel over a given view and saves a PNG into the download directory.
 * The user chooses the whole view, a region picked on the capture view, or the current web page.
 * Every option except cancel saves the image, shows a toast and dismisses the panel.
 */
package cn.dalbemex.android.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.dalbemex.android.activity.api.TabManager;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;
import cn.dalbemex.android.view.CaptureView;
import cn.dalbemex.android.view.CustomWebView;
import cn.yuyan.android.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CapturePopup extends PopupWindow implements View.OnClickListener {
	
	Context context;
	ViewGroup captureLayout;
	ViewGroup contentView;
	
	private String fileSuffix = ".png";

	/**
	 * view is the screen content to capture. For the web-page option on the home page, it must
	 * contain the pager with id mid_viewPager.
	 */
	public CapturePopup(Context context, ViewGroup view) {
		super(context);
		this.contentView = view;
		this.context = context;
		
		captureLayout = (ViewGroup) View.inflate(context, R.layout.activity_capture, null);
		this.setContentView(captureLayout);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		
		Drawable background = context.getResources().getDrawable(R.drawable.color_transparent);
		setBackgroundDrawable(background);
		
		captureLayout.findViewById(R.id.tv_capture_cancle).setOnClickListener(this);
		captureLayout.findViewById(R.id.tv_capture_full_screem).setOnClickListener(this);
		captureLayout.findViewById(R.id.tv_capture_selector).setOnClickListener(this);
		captureLayout.findViewById(R.id.tv_capture_webview).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The file name is the current time down to the second, so two captures within one second
		// get the same name.
		SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String timeStamp = TIME_FORMAT.format(new Date());
		
		Bitmap bitmap = null;
		
		switch (v.getId()) {
		case R.id.tv_capture_cancle:
			dismiss();
			break;
		case R.id.tv_capture_full_screem: //整个屏幕
			
			// The cache is read and saved before it is switched off again, since switching it off
			// drops the cached bitmap.
			contentView.setDrawingCacheEnabled(true);
			bitmap = contentView.getDrawingCache();
			ToolUtils.saveBitmap(bitmap, timeStamp, Constants.downloadDir, fileSuffix);
			Toast.makeText(context, "保存成功,到(下载管理)查看", Toast.LENGTH_LONG).show();
			contentView.setDrawingCacheEnabled(false);
			dismiss();
			break;
		case R.id.tv_capture_selector: //剪切
			Rect selectRect = ((CaptureView) captureLayout.findViewById(R.id.captureview)).getCaptureRegion();
			
			contentView.setDrawingCacheEnabled(true);
			bitmap = contentView.getDrawingCache();
			
	        // The cache is copied, then cropped while still enabled; the region must lie inside
	        // the bitmap or createBitmap throws. Example: a region from (10,20) to (110,70) yields
	        // a 100 x 50 image.
	        bitmap = Bitmap.createBitmap(Bitmap.createBitmap(bitmap), selectRect.left, selectRect.top, selectRect.width(), selectRect.height());
			
			contentView.setDrawingCacheEnabled(false);
			ToolUtils.saveBitmap(bitmap, timeStamp, Constants.downloadDir, fileSuffix);
			Toast.makeText(context, "保存成功,到(下载管理)查看", Toast.LENGTH_LONG).show();
			
			dismiss();
			break;
		case R.id.tv_capture_webview: //网页
			CustomWebView wv = TabManager.currentWebView;
			// On the home or start page, the pager is captured instead of the web view.
			if(wv.isInitState || wv.isBackToHomePage){
				View mViewPager = contentView.findViewById(R.id.mid_viewPager);
				mViewPager.setDrawingCacheEnabled(true);
				bitmap = mViewPager.getDrawingCache();
				ToolUtils.saveBitmap(bitmap, timeStamp, Constants.downloadDir, fileSuffix);
				mViewPager.setDrawingCacheEnabled(false);
			}else{
				// capturePicture records the whole page, so the bitmap takes the page's full size:
				// 1080 x 5000 pixels at 4 bytes each is about 21.6 MB.
				Picture p = wv.capturePicture();
				bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				p.draw(canvas);
				ToolUtils.saveBitmap(bitmap, timeStamp, Constants.downloadDir, fileSuffix);
			}
			
			Toast.makeText(context, "截取成功,到(下载管理)查看", Toast.LENGTH_LONG).show();
			dismiss();
			break;
		}
		
	}
	
}

/*
 * Popup form with a name field and a website field for adding or editing a row in the SQLite table
 * bookmark through DatabaseHelper. Callers fill the fields with bookmarkNameSetText and
 * websiteSetText, read them back with getTitle and getWebsite, and write with insertItem or
 * upadateItem. The cancel button dismisses the popup, and the confirm button is handed to an
 * OnConfirmListener. saveIcon stores a bitmap as a PNG file alongside.
 */
package cn.dalbemex.android.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.yuyan.android.activity.R;
import cn.dalbemex.android.activity.api.OnConfirmListener;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.ToolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BookmarkPopWindow extends PopupWindow implements View.OnClickListener{
	
	private String TAG = "BookmarkPopWindow";
	
	private Handler handler;
	private Context context;
	private DatabaseHelper sqlite;
	
	private List list;
	private int itemId;
	private BaseAdapter adapter;
	
	private EditText etBookmarkName, etWebsite;
	private Button btnConfirm;
	private Button btnCancel;
	
	private Bitmap webIcon;
	
	private int flag01;
	private int flag02;
	
	private OnConfirmListener confirmLis ;
	
	public BookmarkPopWindow(int width,int height,Context context){
		super(context);
		Log.i(TAG,"width = "+width+" height = "+height);
		this.context = context;
		sqlite = new DatabaseHelper(context);
		View v = View.inflate(context, R.layout.popupwindow_add_bookmark,
				null);
		
		etBookmarkName = (EditText) v.findViewById(R.id.et_pop_bookmark_name);
		etWebsite = (EditText) v.findViewById(R.id.et_pop_website);
		btnConfirm = (Button) v.findViewById(R.id.btn_pop_confirm);

		btnCancel = (Button) v.findViewById(R.id.btn_pop_cancel); 
		
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(confirmLis);
		
		etWebsite.setText("http://");
		
		setContentView(v);
		setWidth(width);
		setHeight(ToolUtils.dip2px(230, context));
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupwindow);
		// A background drawable is set so that PopupWindow handles outside touches and the back
		// key on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public BookmarkPopWindow(int width,int height,OnConfirmListener confirmLis,Context context){
		this(width,height,context);
		this.confirmLis = confirmLis;
		
	}
	
	
	/**
	 * The list, adapter and itemId identify the row that an edit targets; the adapter is notified
	 * after upadateItem.
	 */
	public BookmarkPopWindow(int width,int height,Context context,List list,BaseAdapter adapter,int itemId){
		this(width,height,context);
		
		this.adapter = adapter;
		this.list = list;
		this.itemId = itemId;
	}
	
	
	/**
	 * Updates the row whose _id equals itemId, refreshes the adapter if one was given, then
	 * broadcasts an intent with the grid refresh action so its receivers can reload.
	 */
	private void upadateItem(String title,String website) {
		Log.i(TAG, "itemId = "+itemId);
        SQLiteDatabase db = sqlite.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", title);
        cv.put("website", website);
        db.update("bookmark", cv, "_id = " + itemId,
                null);
        // The database is opened and closed within each write, so nothing stays open between
        // calls.
        db.close();
        
        if(adapter != null){
        	adapter.notifyDataSetChanged();
        }
        
        Intent intent = new Intent("cn.dalbemex.android.activity.flush.gridview");
        context.sendBroadcast(intent);
    }
	public void bookmarkNameSetText(String bookmarkName){
		etBookmarkName.setText(bookmarkName);
	}
	
	public String getTitle(){
		return etBookmarkName.getText().toString();
	}
	
	public String getWebsite(){
		return etWebsite.getText().toString();
	}
	public void insertItem(String title,String website) {
        SQLiteDatabase db = sqlite.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", title);
        cv.put("website", website);
        db.insert("bookmark", null, cv);
        db.close();
    }
	
	@Override
	public void onClick(View v) {
		// Only the cancel id is handled here; confirm clicks go to whatever listener setConfirmLis
		// attached.
		switch(v.getId()){
		case R.id.btn_pop_cancel:
			this.dismiss();
			break;
		}
	}

	/**
	 * Writes the bitmap as PNG at quality 100 to the icon directory plus pngName, replacing
	 * earlier content. A null icon writes nothing, and file errors are printed, not passed to the
	 * caller.
	 */
	public void saveIcon(Bitmap icon,String pngName) {
		Log.i(TAG, "----saveIcon----"+icon+"    "+pngName);
		if (icon == null) {
			return;
		}
		
		File iconFile = new File(Constants.webIconDir+pngName);

		try {
			if(!iconFile.exists()){
				iconFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(iconFile);
			icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Calling this is what attaches the listener to the confirm button; assigning the field alone
	 * leaves the button unchanged.
	 */
	public void setConfirmLis(OnConfirmListener confirmLis){
		this.confirmLis = confirmLis;
		btnConfirm.setOnClickListener(this.confirmLis);
	}
	
	public void setFlag01(int flag01) {
		this.flag01 = flag01;
	}

	public void setFlag02(int flag02) {
		this.flag02 = flag02;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setWebIcon(Bitmap webIcon) {
		this.webIcon = webIcon;
	}

	public void websiteSetText(String pageUrl){
		etWebsite.setText(pageUrl);
	}

}

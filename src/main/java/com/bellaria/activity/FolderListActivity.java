/*
 * Lets the user browse folders and turn a chosen text file into a saved Book. showFolder rebuilds
 * the shared items list for one directory and gives it to a fresh adapter on listView. The list
 * holds a parent entry first, then the readable subfolders and .txt files in FileTimeComparator
 * order. onCreate must find the views before its first showFolder call on Constants.downloadDir,
 * and it hands row clicks, back and import to separate listener classes. afterItemClicked takes a
 * file path, saves a Book for it and closes the screen.
 */
package com.bellaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbemex.android.util.Constants;
import cn.yuyan.android.activity.R;

import com.bellaria.adapter.FolderListAdapter;
import com.bellaria.model.Book;
import com.bellaria.model.FolderItem;
import com.bellaria.util.AppConfig;
import com.bellaria.util.FileTimeComparator;
import com.bellaria.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FolderListActivity extends Activity {

	/**
	 * Raw list of FolderItem rows shared with the adapter; showFolder empties and refills it on
	 * each call.
	 */
	List items = new ArrayList();
	private ListView listView;
	private ImageView backButton;
	private TextView importButton;

	/**
	 * 导入文件
	 * @param bookPath
	 */
	final void afterItemClicked(String bookPath) {
		// The name drops the directory and the last four characters, assumed to be the extension:
		// "/books/tale.txt" gives "tale".
		String bookName = bookPath.substring(
				bookPath.lastIndexOf("/") + 1, bookPath.length() - 4);
		Book book = new Book();
		book.setName(bookName);
		book.setCover(AppConfig.getRandomCover());
		book.setPath(bookPath);
		// The book is saved before finish, so the data exists once the screen closes.
		book.save(true);
		finish();
	}
	
	/**
	 * 显示文件列表
	 * @param file
	 */
	public void showFolder (final File file){
		// 假如文件不存在
		if(!file.exists()){
			// mkdir makes only the final folder; if that fails, listFiles below returns null and
			// only the parent entry is listed.
			file.mkdir();// 创建文件夹
		}
		// 清空集合
		if(!items.isEmpty()){
			items.clear();
		}
		// 存在父目录
		if(file.getParentFile()!=null){
			// 生成返回上一级的数据
			FolderItem item = new FolderItem();
			// This row comes first and holds the parent directory as its file; it is left out at
			// the filesystem root, where getParentFile is null.
			item.setFile(file.getParentFile());// 设置它的父目录
			item.setName("返回上一级");// 设置显示的文件名
			item.setIcon(R.drawable.r_folder_comeback);// 设置显示的图片
			items.add(item);// 添加到集合
		}
		// 获取文件列表
		File[] files = file.listFiles();
		// 对它进行排序
		if(files!=null)
			Arrays.sort(files,new FileTimeComparator());
		// 展示
		if(files!=null){
			// 循环获取
			for(int i=0;i<files.length;i++){
				// 假如是文件夹并且可读
				if(files[i].isDirectory()&&files[i].canRead()){
					// Subfolders that can't be read are skipped, and so is any file not ending in
					// .txt, whatever its case.
					FolderItem fileItem = new FolderItem();
					fileItem.setFile(files[i]); // 设置file节点
					fileItem.setName(files[i].getName()); // 设置显示的文件名
					fileItem.setIcon(R.drawable.r_folder);// 设置显示的图片
					// list() gives null when the folder can't be listed, so the count falls back
					// to 0.
					if(files[i].list()!=null){
						fileItem.setCount(files[i].list().length);
					}else fileItem.setCount(0);// 设置文件夹中包含的文件个数
					items.add(fileItem);// 添加到集合
					// 假如说是文本文件
				}else if(files[i].getName().toLowerCase().endsWith(".txt")){
					FolderItem fileItem = new FolderItem();
					fileItem.setFile(files[i]);// 设置file节点
					fileItem.setName(files[i].getName()); // 设置显示的文件名
					fileItem.setIcon(R.drawable.r_folder_txt);// 设置显示的图片
					long modifiedTime =files[i].lastModified();
			        // HH is the 24-hour clock, so a file changed at 2:05:07 pm shows 14:05:07.
			        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ); 
			        fileItem.setModifiedTime(sdf.format(new Date(modifiedTime)));// 设置文件修改日期
					items.add(fileItem);// 添加到集合
					// The size is set after the row is added; this works because the list holds
					// the same object and the adapter is built later.
					fileItem.setSize(Utils.formatFileSize(files[i].length()));// 设置文件长度
				}
			}
		}
		// Each call builds a new adapter, replacing the one from the previous folder.
		FolderListAdapter adapter = new FolderListAdapter(FolderListActivity.this, items);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_list);
		// listView must be set before showFolder below, which puts its adapter on it.
		listView = (ListView) this.findViewById(R.id.lv_fold_list);
		backButton = (ImageView) this.findViewById(R.id.folder_list_back);
		backButton.setOnClickListener(new FolderListBackListener(this));// 用户想后退的监听事件
		importButton = (TextView) this.findViewById(R.id.btn_import_book_local);
		// Without a mounted SD card the import button is made unclickable and a toast tells the
		// user.
		if(Utils.isSdCardMounted())importButton.setClickable(true);
		else {
			importButton.setClickable(false);
			Utils.makeToast(this, "没有插入sd卡").show();
		}
		importButton.setOnClickListener(new FolderListSearchListener(this));
		showFolder(new File(Constants.downloadDir));
		listView.setOnItemClickListener(new FolderItemClickListener(this));
		}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("info", "keyCode" + keyCode);
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The activity finishes on BACK, and the key still goes on to the base handler.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

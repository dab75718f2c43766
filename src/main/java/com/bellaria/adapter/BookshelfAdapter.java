package com.bellaria.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.Book;
import com.bellaria.ui.BookCover;
import com.bellaria.util.Utils;

import java.util.ArrayList;

/**
 * 书架 adapter
 */
public class BookshelfAdapter extends ArrayAdapter {

	private int itemHeight;
	private int itemWidth;
	private ArrayList books;
	private Context context;
	private int baseHeight;
	
	/**
	 * @param context 上下文
	 * @param baseHeight 基准高度
	 */
	public BookshelfAdapter(Context context, ArrayList books, int baseHeight) {
		// Resource 0 is passed because getView inflates its own layout.
		super(context, 0, books);
		this.books = books;
		this.baseHeight = baseHeight;
		this.context = context;
	}

	public int getCount() {
		return books.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Book book = (Book) books.get(position);
		BookshelfViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bookshelf_gridview, null);
			// itemHeight is 0 until the first cell is inflated; after that the size stays fixed.
			if (itemHeight == 0) {
				// baseHeight 150 gives (int)(180 + 0.5) = 180, under 200, so cells are 90 dp wide;
				// baseHeight 200 gives 240 and 95 dp wide. The height becomes 150 dp in both
				// cases.
				itemHeight = (int)(baseHeight * 1.2f + 0.5);
				Log.i("info", "itemHeight == " + itemHeight + ",toolspx:" +  Utils.dpToPx(110f));
				if (itemHeight < 200) {
					itemHeight = Utils.dpToPx(150f);
					itemWidth = Utils.dpToPx(90f);
				} else {
					itemHeight = Utils.dpToPx(150f);
					itemWidth = Utils.dpToPx(95f);
				}
			}
	        
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
	        
	        holder = new BookshelfViewHolder(this);
	        holder.cover = (BookCover) convertView.findViewById(R.id.cover_gridview);
	        holder.onlineBadge = (BookCover) convertView.findViewById(R.id.book_cover_online);
	        holder.title = (TextView) convertView.findViewById(R.id.text_gridview);
	        
	        convertView.setTag(holder);
		} else {
			holder = (BookshelfViewHolder) convertView.getTag();
		}
		
		// The cell's book, so a cover download that ends after the cell is recycled leaves it alone.
		holder.cover.setTag(book);
		if (book.getOnlineId() > 0) {
			String coverUrl = book.getCoverUrl();
			if (!TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http://")) {
				CoverDownloadTask task = new CoverDownloadTask(holder.cover, book);
				// A new download starts each time the cell is bound to an online book.
				task.execute(coverUrl);
			}
			holder.onlineBadge.setVisibility(View.VISIBLE);
		}else{
			holder.onlineBadge.setVisibility(View.GONE);
		}
		
		String title = book.getName();
		if( title != null){
			if(title.endsWith(".txt")){ 
				title = title.replace(".txt", "");
			} else if(title.endsWith(".TXT")){ 
				title = title.replace(".TXT", "");
			}
		}
		if ("添加书籍".equals(title)) {
			holder.cover.setImageResource(R.drawable.r_cover_add);
		} else {
		    // The cover loaded from the book is shown at once; a finished download may replace it
		    // later.
		    holder.cover.setImageBitmap(book.loadCover(context, title));	
		}
		holder.title.setText(title);

		return convertView;
	}
}

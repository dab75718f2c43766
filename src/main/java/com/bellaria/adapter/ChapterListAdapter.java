/*
 * Fills chapter list rows: each non-null chapter shows its title, and online chapters
 * (ChapterBook) also show a word count and a price label. Rows are reused through a
 * ChapterViewHolder stored in the view's tag.
 */
package com.bellaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.yuyan.android.activity.R;

import com.bellaria.model.BookLoader;
import com.bellaria.model.ChapterBook;

import java.util.List;

/**
 * 所有章节目录
 */
public class ChapterListAdapter extends ArrayAdapter<BookLoader> {

	private List chapters;
	private Context context;

	public ChapterListAdapter(Context context, int textViewResourceId, List chapters) {
		// The same list backs both ArrayAdapter and this field, and getView reads from the field.
		super(context, textViewResourceId, chapters);
		this.chapters = chapters;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ChapterViewHolder holder;
		
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.item_chapterlist, null);
			
			holder = new ChapterViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.chapterTitle);
			holder.countView = (TextView) view.findViewById(R.id.chapgerNum);
			holder.priceView = (TextView) view.findViewById(R.id.charge);
			view.setTag(holder);
		} else {
			holder = (ChapterViewHolder) view.getTag();
		}
		
		BookLoader chapter = (BookLoader) chapters.get(position);
		if (chapter != null) {
			holder.titleView.setText(chapter.getTitle());
			if (chapter instanceof ChapterBook) {
				ChapterBook c = (ChapterBook) chapter;
				// A word count of 3200 shows as "(3200字)".
				holder.countView.setText("(" + c.getWordCount() + "字)");
				int price = c.getPrice();
				String priceTag = "";
				// The label is chosen in this order: price 0 gives 免费; price -1 or a bought
				// chapter gives 已订阅; otherwise the price plus 客币, so 5 gives "5客币".
				if (price == 0)
					priceTag = "免费";
				else if (price == -1 || c.isPurchased())
					priceTag = "已订阅";
				else
					priceTag = c.getPrice() + "客币";
				holder.priceView.setText(priceTag);
			}

		}
		return view;
	} 
}

/*
 * Builds the grid of recommended links on a home page and keeps it up to date. The constructor
 * puts a new BookmarkPageHandler into the static handler field, so only the most recently built
 * page receives updates. showLinks stores each new list in the static links field, so pages built
 * later start from it. It also pushes the list into the adapter once getView has created one.
 */
package cn.dalbemex.android.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import cn.dalbemex.android.activity.api.ThirdLink;
import cn.yuyan.android.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 首页的第三页, 显示服务器推荐的网址("third"), 点击在当前标签中打开<br>
 */
public class BookmarkPage {

	/** NewsFetchThread取得推荐网址后发消息0, obj为List&lt;ThirdLink&gt; */
	public static Handler handler;

	/** 最近一次取得的推荐网址, 新建页面时先显示它 */
	static List<ThirdLink> links = new ArrayList<ThirdLink>();

	final Context context;
	ThirdLinkAdapter adapter;

	public BookmarkPage(Context context) {
		this.context = context;
		// This overwrites any earlier page's handler, so earlier instances stop getting refreshed.
		handler = new BookmarkPageHandler(this);
	}

	public View getView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_bookmarkpage, null, false);
		GridView grid = (GridView) rootView.findViewById(R.id.gv_third_links);
		adapter = new ThirdLinkAdapter(context, links);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new ThirdLinkClickListener(this));
		return rootView;
	}

	final void showLinks(List<ThirdLink> newLinks) {
		links = newLinks;
		// adapter stays null until getView runs; the list is still kept in links so getView can
		// use it then.
		if (adapter != null) {
			adapter.setLinks(newLinks);
		}
	}
}

/*
 * Processes the home page's HTTP reply off the UI thread. On code 200 the body is parsed as one
 * JSON object whose "news", "third", "search" and "fav" arrays are handled in that order. News
 * goes to the local store and the shared list, links go to BookmarkPage's handler, and engines and
 * favorites replace their tables. Any other code reloads the stored news. Both branches end by
 * posting message 0 to start the news rotation.
 */
package cn.dalbemex.android.activity;

import android.os.Message;
import android.util.Log;

import cn.dalbemex.android.activity.api.DownloadRecord;
import cn.dalbemex.android.activity.api.ThirdLink;
import cn.dalbemex.android.activity.api.WebAppInfo;
import cn.dalbemex.android.appwidget.NewsItem;
import cn.dalbemex.android.database.DatabaseHelper;
import cn.dalbemex.android.util.Constants;
import cn.dalbemex.android.util.Logger;
import cn.dalbemex.android.util.ToolUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsFetchThread extends Thread {
	private final AppViewPage owner;
	
	private final String body;
	
	private final int resultCode;
	
	NewsFetchThread(AppViewPage avp,int resultCode,String body) {
		owner=avp;
		this.resultCode=resultCode;
		this.body=body;
	
	}

	@Override
	public void run() {
		if (resultCode == 200) {
			try {
				String result = new String(body.getBytes(), "utf-8");

				JSONObject jsonObj = new JSONObject(
						URLDecoder.decode(result));
				Log.v("全部", jsonObj.toString() + "");

				JSONArray newses = jsonObj.getJSONArray("news");
				Log.v("新闻", newses.toString() + "");
				// Stored news is cleared only when the reply has items, so an empty array keeps
				// the old ones.
				if (newses.length() > 0) {
					new NewsItem(owner.context).clear();
				}
				// A new list replaces the old one, so a second fetch does not repeat the news.
				List freshNews = new ArrayList();
				for (int i = 0; i < newses.length(); i++) {
					JSONArray news = newses.getJSONArray(i);
					NewsItem newsItem = new NewsItem(owner.context);
					// Each news entry is an array: element 0 is the title and element 1 the URL;
					// any further elements are ignored.
					for (int j = 0; j < news.length(); j++) {
						if (j == 0)
							newsItem.setTitle(news.get(j).toString());
						else if (j == 1)
							newsItem.setUrl(news.get(j).toString());
					}
					freshNews.add(newsItem);
					newsItem.save(newsItem.getTitle(), newsItem.getUrl());
				}
				// An empty reply leaves the shared list as it was.
				if (freshNews.size() > 0) {
					AppViewPage.newsItems = freshNews;
				}

				List<ThirdLink> thirdUrls = new ArrayList<ThirdLink>();
				JSONArray thirdArray = jsonObj.getJSONArray("third");
				for (int i = 0; i < thirdArray.length(); i++) {
					JSONArray thirdUrl = thirdArray.getJSONArray(i);
					ThirdLink third = new ThirdLink();
					for (int j = 0; j < thirdUrl.length(); j++) {
						if (j == 0)
							third.setTitle(thirdUrl.get(j).toString());
						else if (j == 1)
							third.setUrl(thirdUrl.get(j).toString());
						else if (j == 2)
							third.setIcon(thirdUrl.get(j).toString());
						else if (j == 3)
							third.setExtra(thirdUrl.get(j).toString());
					}
					thirdUrls.add(third);
				}
				// Message code 0 carries the link list as its payload to BookmarkPage's static
				// handler.
				Message msg = new Message();
				msg.obj = thirdUrls;
				msg.what = 0;
				BookmarkPage.handler.sendMessageDelayed(msg, 0);
				
				
				List<DownloadRecord> searchItems = new ArrayList<DownloadRecord>();
				JSONArray searches = jsonObj.getJSONArray("search");
				for (int i = 0; i < searches.length(); i++) {
					JSONObject search = searches.getJSONObject(i);
					DownloadRecord si = new DownloadRecord();
					// iconName starts empty on each pass, and only the last pass downloads the
					// icon, so that pass sets the final URL. For an object with three keys and an
					// icon ending in /img/g.png, passes 0 and 1 set the directory alone and pass 2
					// sets the directory plus g.png.
					for (int j = 0; j < search.length(); j++) {
						String iconName = "";
						if (j == (search.length() - 1)) {
							String iconUrl = search
									.getString("icon");
							iconName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1,
									iconUrl.length());
							ToolUtils.downloadFile(iconUrl, Constants.searchIconDir + iconName);
							Logger.infoObject(this, "保存搜索图片的名字：" + iconName);
						}

						si.setTitle(search.getString("title"));
						si.setPath(search.getString("url"));

						
						si.setUrl(Constants.searchIconDir + iconName);
					}
					searchItems.add(si);
				}
				// Old engines are cleared only when the reply lists some.
				if (searchItems.size() > 0) {
					DatabaseHelper helper = new DatabaseHelper(owner.context);
					helper.clearSearchEngines();
					helper.saveSearchEngines(searchItems);
				}
				try {
					// Message 1 makes the page reload its engine lists from the table written
					// above.
					owner.handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 获得好网址的列表
				List<WebAppInfo> favInfos = new ArrayList<WebAppInfo>();
				JSONArray favs = jsonObj.getJSONArray("fav");
				for (int i = 0; i < favs.length(); i++) {
					JSONObject favInfo = favs.getJSONObject(i);
					WebAppInfo fi = new WebAppInfo();
					for (int j = 0; j < favInfo.length(); j++) {
						fi.setTitle(favInfo.getString("title"));
						fi.setIcon(favInfo.getString("icon"));
						fi.setUrl(favInfo.getString("url"));
					}
					favInfos.add(fi);
				}
				if (favInfos.size() > 0) {
					DatabaseHelper helper = new DatabaseHelper(owner.context);
					helper.clearFavorites();
					helper.saveFavorites(favInfos);
				}
			}
			 catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Without a 200 reply, the news shown is the set saved last time.
			AppViewPage.newsItems = new NewsItem(owner.context).loadAll();
		}
		owner.handler.sendEmptyMessage(0);
	}
}

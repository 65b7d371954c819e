/*
 * When a news load finishes, appends the service's latest list to the shared cache and passes the
 * whole cached list, with the reported count, to the paging controller. A null result is treated
 * as an empty list.
 */
package cn.norvevik.cw.ui.news;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class NewsLoadListener extends EmptyCallback {
	final NewsListFragment fragment;
	
	NewsLoadListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish(int count) {
		// 获取到的新闻列表
		ArrayList<News> theNews = fragment.newsService.getNewsList();
        if (theNews == null) {
        	theNews = new ArrayList<News>();
        }
        fragment.newsStore.addNews(theNews);
        fragment.paging.setData(fragment.newsStore.getNews(), count, true);
	}
}

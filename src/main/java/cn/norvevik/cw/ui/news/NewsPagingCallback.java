/*
 * Connects the paging controller to the news service. It creates the row adapter, reloads from the
 * start on clear, and fetches more items on load more.
 */
package cn.norvevik.cw.ui.news;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;

import java.util.ArrayList;

class NewsPagingCallback implements cn.norvevik.cw.ui.PullListCallback<News> {
	final NewsListFragment fragment;
	
	NewsPagingCallback(NewsListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public ArrayAdapter<News> createAdapter(ArrayList<News> data) {
		fragment.adapter = 
      		  new NewsAdapter(fragment, fragment.getActivity(), data);
		return fragment.adapter;
	}

	@Override
	public void onClear() {
        fragment.newsService.loadNewsByCity(fragment.cityId, new DelegatingCallback(fragment.newsCallback, (BaseActivity) fragment.getActivity()));
	}

	@Override
	public void onLoadMore() {
		// Paging is by time: the created value of the cache's getLatestNews entry is the cursor,
		// so the cache must hold at least one item here.
		int oldTime = fragment.newsStore.getLatestNews().created;
        fragment.newsService.loadNewsByCityAndTime(fragment.cityId, oldTime, fragment.newsCallback);
	}
}

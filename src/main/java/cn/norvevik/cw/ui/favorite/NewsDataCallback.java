/*
 * Connects NewsFragment's list controller to the fragment. It creates a NewsAdapter that shares
 * the fragment's FavoriteHandler, and forwards load-more and clear to its requests.
 */
package cn.norvevik.cw.ui.favorite;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class NewsDataCallback implements PullListCallback<News> {

	final NewsFragment newsFragment;

	NewsDataCallback(NewsFragment fragment) {
		this.newsFragment = fragment;
	}

	@Override
	public ArrayAdapter<News> createAdapter(ArrayList<News> items) {
		// Kept on the fragment so onResume can refresh the rows.
		newsFragment.adapter = new NewsAdapter(newsFragment.getActivity(), items, newsFragment.favoriteHandler);
		return newsFragment.adapter;
	}

	@Override
	public void onLoadMore() {
		newsFragment.loadMoreNews();
	}

	@Override
	public void onClear() {
		newsFragment.refreshNews();		
	}

}

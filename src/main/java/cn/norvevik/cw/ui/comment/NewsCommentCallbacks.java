/*
 * Connects the pull-list controller to NewsCommentFragment: it wraps the items in a
 * NewsCommentAdapter, turns a clear into a first-page reload and turns a load-more into a
 * next-page fetch.
 */
package cn.norvevik.cw.ui.comment;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class NewsCommentCallbacks implements PullListCallback<News2> {

	final NewsCommentFragment fragment;
	NewsCommentCallbacks(NewsCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public ArrayAdapter<News2> createAdapter(ArrayList<News2> items) {
		return new NewsCommentAdapter(fragment.getActivity(), items);
	}

	@Override
	public void onClear() {
		fragment.loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}

}

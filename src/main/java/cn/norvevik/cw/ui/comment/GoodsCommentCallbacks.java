/*
 * Connects the pull-list controller to GoodsCommentFragment: it wraps the controller's items in a
 * CommentAdapter, turns a clear into a reload of the first page and turns a load-more into a fetch
 * of the next page.
 */
package cn.norvevik.cw.ui.comment;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class GoodsCommentCallbacks implements PullListCallback<ProductInfo> {

	final GoodsCommentFragment fragment;
	GoodsCommentCallbacks(GoodsCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public ArrayAdapter<ProductInfo> createAdapter(
			ArrayList<ProductInfo> items) {
		return new CommentAdapter(fragment.getActivity(), items);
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

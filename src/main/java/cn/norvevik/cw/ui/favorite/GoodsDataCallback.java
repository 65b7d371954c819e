/*
 * Connects GoodsFragment's list controller to the fragment. It builds a ProductAdapter that shares
 * the fragment's FavoriteHandler, and routes load-more and clear to the fragment's requests.
 */
package cn.norvevik.cw.ui.favorite;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class GoodsDataCallback implements PullListCallback<Product> {

	final GoodsFragment goodsFragment;
	
	GoodsDataCallback(GoodsFragment fragment) {
		this.goodsFragment = fragment;
	}

	@Override
	public ArrayAdapter<Product> createAdapter(ArrayList<Product> items) {
		// The adapter is also stored on the fragment so onResume can refresh it.
		goodsFragment.adapter = new ProductAdapter(goodsFragment.getActivity(), items, goodsFragment.favoriteHandler);
		return goodsFragment.adapter;
	}

	@Override
	public void onLoadMore() {
		goodsFragment.loadMoreProducts();
	}

	@Override
	public void onClear() {
		goodsFragment.refreshProducts();
	}

}

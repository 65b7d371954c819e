/*
 * Supplies the nearby shop adapter to the pull list and keeps it in the fragment's locateCallback
 * field. Load more and clear do nothing.
 */
package cn.norvevik.cw.ui.store;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class ShopAdapterFactory implements PullListCallback<Shop> {

	final NearbyShopListFragment activity;

	ShopAdapterFactory(NearbyShopListFragment activity) {
		this.activity = activity;
	}

	@Override
	public ArrayAdapter<Shop> createAdapter(ArrayList<Shop> data) {
		// Each call replaces the stored adapter with a new one over the given data.
		activity.locateCallback = new NearbyShopAdapter(activity, data);
		return activity.locateCallback;
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClear() {

	}

}

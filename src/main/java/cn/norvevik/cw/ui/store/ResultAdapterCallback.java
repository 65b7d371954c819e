/*
 * Plugs the city search results into the pull list. It creates the result adapter and keeps it on
 * the activity, and on clear it reloads shops for the activity's city name. Load more does
 * nothing.
 */
package cn.norvevik.cw.ui.store;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.shop.ShopListService;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class ResultAdapterCallback implements PullListCallback<Shop> {

	final CitySearchResultActivity activity;

	ResultAdapterCallback(CitySearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public ArrayAdapter<Shop> createAdapter(ArrayList<Shop> data) {
		activity.shopListAdapter = new CitySearchResultAdapter(activity,
				activity, data);
		return activity.shopListAdapter;
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClear() {
		if (activity.shopSearchService == null) {
			activity.shopSearchService = new ShopListService(activity);
		}
		// The service is created on first use and reused; results pass through DelegatingCallback
		// with the activity to a CitySearchCallback.
		activity.shopSearchService.loadShops(activity.cityName, 0,
				new DelegatingCallback(new CitySearchCallback(
						activity), activity));
	}

}

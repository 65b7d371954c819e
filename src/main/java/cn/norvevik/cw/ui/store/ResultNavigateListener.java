/*
 * Starts navigation to the shop's geographic point and address through ContactActions when a
 * result row's navigation button is tapped, with the result activity as context.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

class ResultNavigateListener implements View.OnClickListener {

	final CitySearchResultAdapter adapter;

	private final Shop shop;

	ResultNavigateListener(CitySearchResultAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		ContactActions.navigate(adapter.activity, shop.getGeoPoint(),
				shop.address);
	}

}

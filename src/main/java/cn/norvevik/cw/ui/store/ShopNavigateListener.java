/*
 * Starts navigation to the shop's point and address through ContactActions from a nearby row, with
 * the fragment's host activity as context.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

class ShopNavigateListener implements View.OnClickListener {

	final NearbyShopAdapter adapter;

	private final Shop shop;

	ShopNavigateListener(NearbyShopAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		ContactActions.navigate(adapter.activity.getActivity(), shop.getGeoPoint(),
				shop.address);
	}

}

/*
 * Saves the tapped nearby shop twice, first through PriceFormatter with the host activity and
 * location helper, then through the location helper itself, and finally calls
 * notifyNearbyAndFinish on the fragment.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.PriceFormatter;

class ShopWatchListener implements View.OnClickListener {

	final NearbyShopAdapter adapter;

	private final Shop shop;

	ShopWatchListener(NearbyShopAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		PriceFormatter.saveShop(shop, adapter.activity.getActivity(), adapter.activity.locationHelper);
		adapter.activity.locationHelper.saveShop(shop);
		adapter.activity.notifyNearbyAndFinish();
	}

}

/*
 * Opens a map at the geo point and address of the shop fixed at construction; showMultipleShops
 * attaches one per shop row.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

final class ShopMapClickListener implements View.OnClickListener {
	
	private final Shop shop;
	
	final GoodsDetailFragment fragment;
	
	ShopMapClickListener(GoodsDetailFragment fragment, Shop shop) {
		this.fragment = fragment;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		ContactActions.openMap(fragment.getActivity(), shop.getGeoPoint(), shop.address);
	}

}

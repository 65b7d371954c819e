/*
 * Opens a map for fragment.shop, reading the fragment's current shop on each click; the
 * single-shop view uses it.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.cw.util.ContactActions;

final class ShopMapClickListener2 implements View.OnClickListener {
	
	final GoodsDetailFragment fragment;
	
	ShopMapClickListener2(GoodsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ContactActions.openMap(fragment.getActivity(), fragment.shop.getGeoPoint(), fragment.shop.address);
	}

}

/*
 * Dials the manager_tel of the shop bound at construction; showMultipleShops makes one per row, so
 * each row calls its own shop.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

final class ShopCallClickListener implements View.OnClickListener {
	
	private final Shop shop;
	
	final GoodsDetailFragment fragment;
	
	ShopCallClickListener(GoodsDetailFragment fragment, Shop shop) {
		this.fragment = fragment;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		ContactActions.call(fragment.getActivity(), shop.manager_tel);
	}

}

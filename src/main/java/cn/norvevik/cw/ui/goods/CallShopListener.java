/*
 * Click handler for the single-shop phone row; it dials fragment.shop.manager_tel through
 * ContactActions, reading the shop at click time.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.cw.util.ContactActions;

final class CallShopListener implements View.OnClickListener {
	
	final GoodsDetailFragment fragment;
	
	CallShopListener(GoodsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ContactActions.call(fragment.getActivity(), fragment.shop.manager_tel);
	}

}

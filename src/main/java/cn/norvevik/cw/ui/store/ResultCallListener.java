/*
 * Dials the shop's hotline through ContactActions when a result row's call button is tapped, with
 * the result activity as context.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

class ResultCallListener implements View.OnClickListener {

	final CitySearchResultAdapter adapter;

	private final Shop shop;

	ResultCallListener(CitySearchResultAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		ContactActions.call(adapter.activity, shop.hotline);
	}

}

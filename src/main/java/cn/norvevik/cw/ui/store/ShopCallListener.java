/*
 * Calls the shop manager's number when a nearby row's call button is tapped.
 */
package cn.norvevik.cw.ui.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.ContactActions;

class ShopCallListener implements View.OnClickListener {

	final NearbyShopAdapter adapter;

	private final Shop shop;

	ShopCallListener(NearbyShopAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		// A null or empty number shows the no-telephone toast and returns before ContactActions is
		// reached.
		if (TextUtils.isEmpty(shop.manager_tel)) {
			Toast.makeText(adapter.activity.getActivity(),
					adapter.activity.getResources().getString(R.string.shop_no_tel),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The fragment's host activity serves as the context for the call.
		ContactActions.call(adapter.activity.getActivity(), shop.manager_tel);
	}

}

/*
 * Opens the shop environment photo screen for a nearby shop and passes its portrait and shop
 * images as one comma-separated string.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;

class ShopPhotoClickListener implements View.OnClickListener {

	final NearbyShopAdapter adapter;

	private final Shop shop;

	ShopPhotoClickListener(NearbyShopAdapter adapter, Shop shop) {
		this.adapter = adapter;
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {

		// The toast and early return happen only when both the portrait and the shop images are
		// empty.
		if (TextUtils.isEmpty(shop.manager_portrait)
				&& TextUtils.isEmpty(shop.shop_image)) {
			Toast.makeText(adapter.activity.getActivity(),
					adapter.activity.getString(R.string.shop_no_picture),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The portrait comes first, then the shop images, so "p.jpg" and "a.jpg,b.jpg" give
		// "p.jpg,a.jpg,b.jpg".
		StringBuilder sb = new StringBuilder()
				.append(shop.manager_portrait).append(",").append(shop.shop_image);

		Intent intent = new Intent(adapter.activity.getActivity(),
				ShopEnvironmentActivity.class);
		intent.putExtra("shopImage", sb.toString());
		adapter.activity.getActivity().startActivity(intent);
	}

}

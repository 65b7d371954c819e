/*
 * Opens the detail screen for one product from a cascade cell, passing its product_id, shop id 0
 * and a flag marking the product center as origin, then plays a slide-in transition.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.ui.BaseActivity;

class ProductItemClickListener2 implements View.OnClickListener {
	final CascadeAdapter adapter;
	private final Product product;

	ProductItemClickListener2(CascadeAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View view) {
		// The adapter's context starts the activity; the cast after it requires that context to be
		// a BaseActivity.
		Intent intent = new Intent(this.adapter.getContext(), GoodsDetailActivity.class);
		intent.putExtra("product_id", product.product_id);
		intent.putExtra("shop_id", 0);
		intent.putExtra("from_product_center", true);
		adapter.getContext().startActivity(intent);
		((BaseActivity) adapter.getContext()).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
	}
}

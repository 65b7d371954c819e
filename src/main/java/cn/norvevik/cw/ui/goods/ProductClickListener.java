/*
 * Opens GoodsDetailActivity for a tapped cascade product. It passes the product's index in the
 * flat list cached under the adapter's key, the key itself and a cascade flag, then plays a
 * slide-in-from-right transition.
 */
package cn.norvevik.cw.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;

class ProductClickListener implements View.OnClickListener {
	final CascadeAdapter2 owner;
	private final Product product;
	
	ProductClickListener(CascadeAdapter2 owner, Product p) {
		this.owner = owner;
		product = p;
	}

	@Override
	public void onClick(View v) {
		// The index comes from the flat list for the key, not from the cascade rows, whose
		// positions differ.
		ArrayList<Product> list = ProductCache.getInstance().getList(owner.listKey);
		Intent i = new Intent(owner.listView3.getContext(), GoodsDetailActivity.class);
		i.putExtra("product_position", list.indexOf(product));
		i.putExtra("product_list_key", owner.listKey);
		i.putExtra("is_cascade", true);
		// The list view's Context is cast to Activity for the transition, so the list must live in
		// an activity context.
		owner.listView3.getContext().startActivity(i);
		((Activity) owner.listView3.getContext()).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
	}
	
}

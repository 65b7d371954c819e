/*
 * Opens GoodsDetailActivity for the tapped liked product. It passes the product id, a shop id of 0
 * and a from_product_center flag set to true.
 */
package cn.norvevik.cw.ui.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;

/**
 * 商品详情事件
 *
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsFragment goodsFragment;
	
	GoodsItemClickListener(GoodsFragment fragment) {
		this.goodsFragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Product product = (Product) parent.getItemAtPosition(position);
		// Positions with no data object, such as the spacer footer, return null and are ignored.
		if (product == null) {
			return;
		}
		Intent intent = new Intent(goodsFragment.getActivity(), GoodsDetailActivity.class);
		intent.putExtra("product_id", product.product_id);
		intent.putExtra("shop_id", 0);
		intent.putExtra("from_product_center", true);
		goodsFragment.startActivity(intent);
	}
}

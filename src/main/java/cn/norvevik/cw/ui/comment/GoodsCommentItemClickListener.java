/*
 * Opens GoodsDetailActivity for the tapped product comment, passing its product_id, a shop_id of 0
 * and the from_product_center flag set to true.
 */
package cn.norvevik.cw.ui.comment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;

class GoodsCommentItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsCommentFragment fragment;
	GoodsCommentItemClickListener(GoodsCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductInfo comment = (ProductInfo) parent.getItemAtPosition(position);
		// Positions that have no item behind them, such as the footer spacer, return null here, so
		// taps on them do nothing.
		if (comment == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
		intent.putExtra("product_id", comment.product_id);
		intent.putExtra("shop_id", 0);
		intent.putExtra("from_product_center", true);
		fragment.startActivity(intent);
	}

}

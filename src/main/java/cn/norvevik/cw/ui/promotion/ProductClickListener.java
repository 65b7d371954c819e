/*
 * Click handler for one partner product tile. It passes the product_id of the picture it was built
 * with to PromotionPagerAdapter.openProductDetail.
 */
package cn.norvevik.cw.ui.promotion;

import android.view.View;

import cn.norvevik.cw.db.entity.PicturePromotion;

class ProductClickListener implements View.OnClickListener {

	private final PicturePromotion pro;
	final PromotionPagerAdapter adapter;

	ProductClickListener(PromotionPagerAdapter adapter,
			PicturePromotion picture) {
		this.adapter = adapter;
		pro = picture;
	}

	public void onClick(View view) {
		adapter.openProductDetail(pro.product_id);
	}

}

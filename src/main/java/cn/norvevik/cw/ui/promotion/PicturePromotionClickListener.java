/*
 * Click handler for one banner picture: it keeps that picture and asks the adapter to open the
 * detail for its product_id.
 */
package cn.norvevik.cw.ui.promotion;

import android.view.View;

import cn.norvevik.cw.db.entity.PicturePromotion;

class PicturePromotionClickListener implements View.OnClickListener {
	private final PicturePromotion picture;
	final BannerPagerAdapter adapter;
	
	PicturePromotionClickListener(BannerPagerAdapter adapter, PicturePromotion picture) {
		this.adapter = adapter;
		this.picture = picture;
	}
	
	@Override
	public void onClick(View v) {
		adapter.openProductDetail(picture.product_id);
	}
}

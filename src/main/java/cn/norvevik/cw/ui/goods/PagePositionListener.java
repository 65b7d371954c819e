/*
 * Keeps GoodsDetailActivity in step with the pager. On every page selection it stores the index
 * and that product, then points the favorite and comment helpers at the product's id.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.db.entity.Product;

class PagePositionListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	final GoodsDetailActivity activity;
	
	PagePositionListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.productPosition = position;
		activity.product = (Product) activity.products.get(position);
		activity.favoriteHelper.updateButton(((Product) activity.products.get(position)).product_id);
		activity.commentHelper.setCommentId(((Product) activity.products.get(position)).product_id);
	}
}

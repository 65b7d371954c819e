/*
 * Pages through activity.products, building a GoodsDetailFragment for each position with that
 * product and the activity's single shop. FragmentPagerAdapter calls getItem only when it holds no
 * fragment for a position, and the page count follows the list size.
 */
package cn.norvevik.cw.ui.goods;

import android.support.v4.app.Fragment;

import cn.norvevik.cw.db.entity.Product;

class ProductPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final GoodsDetailActivity activity;
	
	public ProductPagerAdapter(GoodsDetailActivity activity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		GoodsDetailFragment product = new GoodsDetailFragment();
		product.product = (Product) activity.products.get(position);
		product.shop = activity.shop;
		return product;
	}

	@Override
	public int getCount() {
		return activity.products.size();
	}

}

/*
 * On click requests the category's first page again from the network, passing true as the third
 * argument just as clearing does when no cache exists.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {

	final ProductCategoryDetailActivity activity;

	ReloadClickListener2(ProductCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadProducts(0, activity.categoryId, true);
	}
}

/*
 * The retry button click reloads the product through the activity that owns this callback.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class RetryClickListener3 implements View.OnClickListener {
	final ProductLoadCallback2 loader;
	
	RetryClickListener3(ProductLoadCallback2 loader) {
		this.loader = loader;
	}

	@Override
	public void onClick(View v) {
		loader.activity.loadShopProduct();
	}
}

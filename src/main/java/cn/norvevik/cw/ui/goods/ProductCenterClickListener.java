/*
 * Handles clicks on the product center screen: the back button closes the activity, and clicks
 * from any other view id do nothing.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.app.R;

class ProductCenterClickListener implements View.OnClickListener {

	final ProductCenterActivity activity;

	ProductCenterClickListener(ProductCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;
		}
	}
}

/*
 * Closes the category detail screen when the bound view is clicked.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ProductCategoryDetailActivity activity;

	FinishClickListener(ProductCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * On click opens search from the category screen, then passes 0 for both animations so the
 * transition plays none.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final ProductCategoryDetailActivity activity;

	ExitClickListener(ProductCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.openSearch();

		// 取消动画
		activity.overridePendingTransition(0, 0);
	}

}

/*
 * Click handler that, for whatever view it is set on, asks the detail activity to load its detail.
 */
package cn.norvevik.cw.ui.promotion;

import android.view.View;

class GetPromotionClickListener implements View.OnClickListener{
	final PromotionDetailActivity activity;

	GetPromotionClickListener(PromotionDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.loadDetail();
	}
}

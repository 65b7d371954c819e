/*
 * Closes the search activity on click; passing 0, 0 to overridePendingTransition right after
 * finish turns off the exit animation.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final BaseGoodsSearchActivity activity;
	
	FinishClickListener2(BaseGoodsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}

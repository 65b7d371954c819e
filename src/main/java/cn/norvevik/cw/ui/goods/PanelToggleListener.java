/*
 * The two checks are independent. The history fragment is shown only while no result fragment
 * exists, but a visible no-result view is hidden on every click.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {

	final BaseGoodsSearchActivity owner;
	
	PanelToggleListener(BaseGoodsSearchActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.resultFragment == null) {
			owner.showHistoryFragment();
		}
		if (owner.noResultView.getVisibility() == View.VISIBLE) {
			owner.noResultView.setVisibility(View.GONE);
		}
	}
}

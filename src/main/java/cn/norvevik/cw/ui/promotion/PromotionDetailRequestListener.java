/*
 * Handles completion of the single-promotion detail load. On code 0 it hides the empty view and
 * stores the service response in activity.promotion. It then updates the title and join button and
 * puts a PromotionDetailFragment for that promotion into frame_container. A null response shows
 * error 2, and any non-zero code is passed to showError.
 */
package cn.norvevik.cw.ui.promotion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class PromotionDetailRequestListener extends EmptyCallback{
	final PromotionDetailActivity activity;

	PromotionDetailRequestListener(PromotionDetailActivity activity) {
		this.activity = activity;
	}
	
	public void onFinish(int requestCode) {
		if (requestCode == 0) {
			activity.findViewById(R.id.empty).setVisibility(View.GONE);
			activity.promotion = activity.promotionService.getResponse();
			if (activity.promotion == null) {
				activity.showError(2);
			} else {
				activity.titleView.setText(activity.promotion.title);
				activity.updateJoinButton();
				Log.d(getClass().getSimpleName(), "PromotionDetailActivity: "
						+ activity.promotion.discount);
				// The join button is shown only for a positive discount, the same rule
				// PromotionPageChangeListener applies on page changes.
				if(activity.promotion.discount <= 0) {
					activity.joinButton.setVisibility(View.GONE);
				} else {
					activity.joinButton.setVisibility(View.VISIBLE);
				}
				
				PromotionDetailFragment fragment = new PromotionDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", activity.promotion);
				fragment.setArguments(bundle);
				
				FragmentManager manager = activity.getSupportFragmentManager();
				
				// commitAllowingStateLoss lets the replace go through even if the callback arrives
				// after the activity saved its state.
				manager.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
				
				// This applies the pending replace at once rather than on a later pass of the main
				// loop.
				manager.executePendingTransactions();
			}
		} else {
			activity.showError(requestCode);
		}
	}
}

/*
 * Keeps PromotionDetailActivity in step with its pager. On each page selection it sets currentItem
 * and promotion from activity.promotions and refreshes the join button. It hides the button when
 * discount is 0 or less and shows that promotion's title.
 */
package cn.norvevik.cw.ui.promotion;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.norvevik.cw.db.entity.Promotion;

class PromotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final PromotionDetailActivity activity;

	PromotionPageChangeListener(PromotionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentItem = position;
		activity.promotion = (Promotion) activity.promotions.get(position);
		activity.updateJoinButton();
		if (activity.promotion.discount <= 0) {
			activity.joinButton.setVisibility(View.GONE);
		} else {
			activity.joinButton.setVisibility(View.VISIBLE);
		}
		String title = ((Promotion) activity.promotions.get(position)).title;
		activity.titleView.setText(title);
	}

}
